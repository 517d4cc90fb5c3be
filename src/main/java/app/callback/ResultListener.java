/*
 * Declares a callback that receives one string result.
 */
package app.callback;

public interface ResultListener
{
     void onResult(String result);
}
