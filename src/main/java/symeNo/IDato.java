/*
 * Common contract for stored records that can be shown, saved and printed as Printable pages.
 */
package symeNo;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public interface IDato extends Printable
{
	void stampa();
	boolean salva();
	int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException;
}
