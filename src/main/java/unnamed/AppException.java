/*
 * An empty checked exception type; it carries no message or cause.
 */
package unnamed;

public final class AppException extends Exception
{
  public AppException()
  {
  }
}
