// Part of the stand-in API server (see ApiServer).
package stubserver;

/** An error answer: {"code":code,"msg":message}. */
public class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public final int code;

    public ApiError(String message) {
        this(ApiServer.ERROR, message);
    }

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
