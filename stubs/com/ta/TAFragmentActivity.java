// Stand-in for ThinkAndroid's TAFragmentActivity (com.ta), an AppCompatActivity that works like TAActivity
// (activity stack, hooks, xUtils injection, launch extras handed to preProcessData and processData).
package com.ta;

public class TAFragmentActivity extends TAActivity {
}
