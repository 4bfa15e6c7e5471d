/*
 * Exception that passes 0 to BaseException and returns its inherited message unchanged.
 */
package unnamed;

public final class MessageException extends BaseException {

    @Override
    public final String getMessage() {
        return super.getMessage();
    }

    public MessageException() {
        super(0);
    }
}
