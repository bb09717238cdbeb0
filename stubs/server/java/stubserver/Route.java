// Part of the stand-in API server (see ApiServer).
package stubserver;

/**
 * Answers one path. The returned object becomes the answer: a String is sent as
 * {"code":1000,"msg":text}, an {@link Answer} as it says, anything else as {"code":1000,"data":it}
 * (Gson). Throw {@link ApiError} for an error answer. Routes run one at a time.
 */
public interface Route {
    Object handle(Request req);
}
