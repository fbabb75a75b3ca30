package de.norrivia.basis.util;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Schreibt Protokollzeilen (Debug- und Fehlermeldungen) in einen PrintStream,
 * je Meldung eine Zeile mit Zeit, Stufe, Klasse der Quelle und Text.
 */
public class LogWriter
{
  /**
   * Ziel der Protokollzeilen.
   */
  private final PrintStream out;

  /**
   * Format der Zeitangabe je Zeile.
   */
  private final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss:SSS");

  /**
   * Erzeugt einen LogWriter, der in den übergebenen Stream schreibt.
   *
   * @param out Ziel der Protokollzeilen, z.B. System.out
   */
  public LogWriter(PrintStream out)
  {
    // SimpleDateFormat is not thread-safe; sdf is only used inside the synchronized log.
    this.out = out;
  }

  /**
   * Schreibt eine Debug-Meldung.
   *
   * @param source Quelle der Meldung (ihr Klassenname wird ausgegeben) oder <code>null</code>
   * @param msg Text der Meldung
   */
  public void logDebug(Object source, String msg)
  {
    log("DEBUG", source, msg);
  }

  /**
   * Schreibt eine Fehlermeldung samt Stacktrace der Ausnahme.
   *
   * @param source Quelle der Meldung (ihr Klassenname wird ausgegeben) oder <code>null</code>
   * @param msg Text der Meldung
   * @param t Ausnahme, deren Stacktrace folgt, oder <code>null</code>
   */
  public synchronized void logError(Object source, String msg, Throwable t)
  {
    // The lock is held across the line and the stack trace, so no other thread's line can land
    // between them.
    log("ERROR", source, msg);
    if (t != null)
      t.printStackTrace(out);
  }

  /**
   * Schreibt eine Zeile: Zeit|Stufe|Klasse der Quelle|Text.
   */
  private synchronized void log(String level, Object source, String msg)
  {
    // Example line: 01.02.2026 13:04:05:006|DEBUG|de.norrivia.basis.util.coding.CryptPKCS7|text; a
    // null source prints "-".
    out.println(sdf.format(new Date()) + "|" + level + "|" +
                (source == null ? "-" : source.getClass().getName()) + "|" + msg);
  }
}
