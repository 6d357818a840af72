// Stand-in for Umeng update info (com.umeng.update.UpdateResponse). The stand-in never finds an
// update, so listeners receive null.
package com.umeng.update;

public class UpdateResponse {
}
