/*
 * Its only entry point, main, builds one instance and discards it.
 */
package de.norrivia.basis.util.coding;

/**
 * GZIP-Komprimierung und Dekomprimierung.
 */
public class ComprGZIP
{
  public static void main(String[] args)
  {
    new ComprGZIP();
  }
}
