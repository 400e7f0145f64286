// Stands in for javastruct's struct.StructException.
package struct;

public class StructException extends Exception {
	public StructException(String message) {
		super(message);
	}

	public StructException(Throwable cause) {
		super(cause);
	}
}
