// Stands in for javastruct's struct.JavaStruct: packs and unpacks the @StructField fields of a
// @StructClass object in their order, big-endian. Types: byte, short, int, float and arrays of
// them (an array keeps its length and is filled in place on unpack).
package struct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JavaStruct {

	public static byte[] pack(Object o) throws StructException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		try {
			for (Field f : fields(o)) {
				Object v = f.get(o);
				if (f.getType().isArray()) {
					for (int i = 0; i < Array.getLength(v); i++)
						write(out, Array.get(v, i));
				} else {
					write(out, v);
				}
			}
		} catch (IOException | IllegalAccessException e) {
			throw new StructException(e);
		}
		return bos.toByteArray();
	}

	/** Reads the fields from the start of b; bytes after the record are ignored. */
	public static void unpack(Object o, byte[] b) throws StructException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
		try {
			for (Field f : fields(o)) {
				Class<?> t = f.getType();
				if (t.isArray()) {
					Object a = f.get(o);
					for (int i = 0; i < Array.getLength(a); i++)
						Array.set(a, i, read(in, t.getComponentType()));
				} else {
					f.set(o, read(in, t));
				}
			}
		} catch (IOException | IllegalAccessException e) {
			throw new StructException(e);
		}
	}

	private static List<Field> fields(Object o) throws StructException {
		if (!o.getClass().isAnnotationPresent(StructClass.class))
			throw new StructException(o.getClass().getName() + " is not a @StructClass");
		List<Field> list = new ArrayList<Field>();
		for (Field f : o.getClass().getDeclaredFields()) {
			if (f.isAnnotationPresent(StructField.class)) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		Collections.sort(list, new Comparator<Field>() {
			public int compare(Field a, Field b) {
				return a.getAnnotation(StructField.class).order() - b.getAnnotation(StructField.class).order();
			}
		});
		return list;
	}

	/**
	 * A long, double, char or boolean field falls through to the IOException and leaves pack or
	 * unpack as a StructException, whereas javastruct itself packs and unpacks those primitives.
	 */
	private static void write(DataOutputStream out, Object v) throws IOException {
		if (v instanceof Byte) out.writeByte((Byte) v);
		else if (v instanceof Short) out.writeShort((Short) v);
		else if (v instanceof Integer) out.writeInt((Integer) v);
		else if (v instanceof Float) out.writeFloat((Float) v);
		else throw new IOException("unsupported field type " + v.getClass());
	}

	private static Object read(DataInputStream in, Class<?> t) throws IOException {
		if (t == byte.class) return in.readByte();
		if (t == short.class) return in.readShort();
		if (t == int.class) return in.readInt();
		if (t == float.class) return in.readFloat();
		throw new IOException("unsupported field type " + t);
	}
}
