// Stand-in for the app's private protocol library: the generic packet codec behind procotol.BaseData.
// Writes an object's instance fields (superclass first, declaration order) big-endian: primitives as
// such, byte[]/long[]/other arrays and Strings with an int length (-1 = null), nested objects with a
// presence byte followed by their own fields.
package procotol;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Codec {
    private static final Map<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<>();

    private Codec() {
    }

    /** A deep copy of p made by encoding and decoding it, as a packet crosses the wire. */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T p) {
        for (int size = 4096; ; size *= 2) {
            ByteBuffer b = ByteBuffer.allocate(size);
            try {
                write(b, p);
            } catch (BufferOverflowException e) {
                continue;
            }
            b.flip();
            T out = (T) newInstance(p.getClass());
            read(b, out);
            return out;
        }
    }

    public static void write(ByteBuffer b, Object o) {
        try {
            for (Field f : fields(o.getClass())) {
                put(b, f.getType(), f.get(o));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void read(ByteBuffer b, Object o) {
        try {
            for (Field f : fields(o.getClass())) {
                f.set(o, get(b, f.getType()));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ByteBuffer b, Class<?> t, Object v) {
        if (t == int.class) b.putInt((Integer) v);
        else if (t == long.class) b.putLong((Long) v);
        else if (t == byte.class) b.put((Byte) v);
        else if (t == short.class) b.putShort((Short) v);
        else if (t == boolean.class) b.put((byte) ((Boolean) v ? 1 : 0));
        else if (t == char.class) b.putChar((Character) v);
        else if (t == float.class) b.putFloat((Float) v);
        else if (t == double.class) b.putDouble((Double) v);
        else if (t == String.class) put(b, byte[].class, v == null ? null : ((String) v).getBytes(StandardCharsets.UTF_8));
        else if (t.isArray()) {
            if (v == null) {
                b.putInt(-1);
                return;
            }
            int n = Array.getLength(v);
            b.putInt(n);
            if (t == byte[].class) b.put((byte[]) v);
            else for (int i = 0; i < n; i++) put(b, t.getComponentType(), Array.get(v, i));
        } else {
            b.put((byte) (v == null ? 0 : 1));
            if (v != null) write(b, v);
        }
    }

    private static Object get(ByteBuffer b, Class<?> t) {
        if (t == int.class) return b.getInt();
        if (t == long.class) return b.getLong();
        if (t == byte.class) return b.get();
        if (t == short.class) return b.getShort();
        if (t == boolean.class) return b.get() != 0;
        if (t == char.class) return b.getChar();
        if (t == float.class) return b.getFloat();
        if (t == double.class) return b.getDouble();
        if (t == String.class) {
            byte[] s = (byte[]) get(b, byte[].class);
            return s == null ? null : new String(s, StandardCharsets.UTF_8);
        }
        if (t.isArray()) {
            int n = b.getInt();
            if (n < 0) return null;
            if (t == byte[].class) {
                byte[] a = new byte[n];
                b.get(a);
                return a;
            }
            Object a = Array.newInstance(t.getComponentType(), n);
            for (int i = 0; i < n; i++) Array.set(a, i, get(b, t.getComponentType()));
            return a;
        }
        if (b.get() == 0) return null;
        Object o = newInstance(t);
        read(b, o);
        return o;
    }

    private static Object newInstance(Class<?> t) {
        try {
            Constructor<?> c = t.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no no-arg constructor: " + t, e);
        }
    }

    private static Field[] fields(Class<?> c) {
        Field[] r = FIELDS.get(c);
        if (r == null) {
            List<Field> l = new ArrayList<>();
            if (c.getSuperclass() != null && c.getSuperclass() != Object.class) {
                for (Field f : fields(c.getSuperclass())) l.add(f);
            }
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                l.add(f);
            }
            r = l.toArray(new Field[0]);
            FIELDS.put(c, r);
        }
        return r;
    }
}
