/*
 * Checked exception that carries only an error message.
 */
package lol.niconico.dev.retrofit.rx;

/**
 * 抛出一般的错误
 */
public class ServerException extends Exception {

    public ServerException(String errorText) {
        super(errorText);
    }
}
