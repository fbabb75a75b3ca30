package de.norrivia.basis.util.coding;

/**
 * Eigene Exception für die Kodierung, welche es ermöglicht, Exceptions
 * gebündelt zu verarbeiten.
 * 
 * @see java.lang.Exception
 */
public class CodingException extends Exception 
{
  /**
   * ohne Fehlertext
   */
  public CodingException()
  {
    super();
  }

  /**
   * mit Fehlertext
   * 
   * @param msg Fehlertext
   */
  public CodingException( String msg )
  {
    super( msg );
  }

  /**
   * Construct a new throwable with the specified cause.
   * 
   * @param cause the cause of this exception.
   */
  public CodingException( Throwable cause )
  {
    super( cause );
  }
  
  /**
   * Construct a new throwable with the specified detail message and cause.
   * 
   * @param message the detail message of this exception.
   * @param cause the cause of this exception.
   */
  public CodingException( String message, Throwable cause )
  {
    // The cause is kept, so getCause returns the original exception. CodingEnv relies on this when
    // it wraps key and certificate failures.
    super( message, cause );
  }
}
