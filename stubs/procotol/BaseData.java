// Stand-in for the app's private protocol library: procotol.BaseData, the base of every packet.
// Only CmdID is instance state. The byte codec is generic (procotol.Codec walks the fields), so
// subclasses such as the app's UserBaseInfo need not override convertObjectToBytes/convertBytesToObject.
package procotol;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class BaseData implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Command id of this packet (requests and responses set it to their class's CMD_ID). */
    public int CmdID;

    public BaseData() {
    }

    /** Writes this packet's fields to data, starting at its position. Returns the bytes written. */
    public int convertObjectToBytes(ByteBuffer data) {
        int start = data.position();
        Codec.write(data, this);
        return data.position() - start;
    }

    /** Reads this packet's fields from data, starting at its position. Returns the bytes read. */
    public int convertBytesToObject(ByteBuffer data) {
        int start = data.position();
        Codec.read(data, this);
        return data.position() - start;
    }
}
