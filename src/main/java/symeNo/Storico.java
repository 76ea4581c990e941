package symeNo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import utility.PrinterUtil;

/**
 * Elenco delle prenotazioni: tutte per l'amministratore, quelle del paziente altrimenti.
 */
public class Storico implements Printable {
	private Vector<Prenotazione> prenotazioni = new Vector<Prenotazione>();

	/**
	 * Costruttore: carica le prenotazioni dal database.
	 * 
	 * @param isAdmin true se l'utente e' un amministratore
	 * @param codiceFiscale codice fiscale dell'utente
	 */
	public Storico(boolean isAdmin, String codiceFiscale) {
		// Loading stops at the first failing id, but the bookings already added stay in the list.
		try {
			for (String id : DBStorico.getInstance().carica(isAdmin, codiceFiscale))
				prenotazioni.add((Prenotazione) GestorePrenotazioni.getInstance().nuovoDato(id));
		} catch (Exception e) {
			e.printStackTrace();
			Schermata.printError("Errore nel caricamento delle prenotazioni, contattare un amministratore!");
		}
	}

	/**
	 * @return le prenotazioni caricate
	 */
	public Vector<Prenotazione> getDatiStorico() {
		return prenotazioni;
	}

	/**
	 * Crea un dialogo per la scelta della stampante e stampa l'elenco.
	 */
	public void stampa() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		// Printing starts only if the user confirms the printer dialog.
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException e) {
				e.printStackTrace();
				Schermata.printError("Errore durante la stampa, controllare la stampante!");
			}
		}
	}

	/**
	 * Stampa una riga per ogni prenotazione, su tante pagine quante ne servono.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		Graphics2D g2 = (Graphics2D) graphics;
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2.setPaint(Color.black);

		// le pagine diverse da pageIndex si disegnano qui, solo per contarne le righe
		Graphics2D altraPagina = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		// Usable height minus one 15-point line, in 15-point lines. For example, 648 points gives
		// (648 - 15) / 15 = 42 lines.
		int righePerPagina = (int) (pageFormat.getImageableHeight() - 15) / 15;
		int pagina = 0;

		int numerolinee = 0;
		g2.setFont(new Font("Serif", Font.BOLD, 12));
		// The title is drawn only on page 0, but its lines are counted on every pass so that page
		// breaks fall in the same places.
		numerolinee += PrinterUtil.stampaStringa(pageIndex == 0 ? g2 : altraPagina, "Elenco Prenotazioni", 10, 10 + numerolinee * 15, 80, 15);
		g2.setFont(new Font("Serif", Font.PLAIN, 10));
		for (Prenotazione p : prenotazioni) {
			String riga = "N. " + p.getId() + "  " + p.getDataConfermata() + "  " + p.getReparto() + "  " + p.getMedico()
					+ "  " + p.getUtente().getCognome() + " " + p.getUtente().getNome();
			// Rows are measured on the off-screen graphics, so nothing is drawn twice. The y value
			// does not matter here; only the returned line count is used.
			int linee = PrinterUtil.stampaStringa(altraPagina, riga, 10, 0, 80, 15);
			// A row that does not fit moves whole to the next page. Rows are never split across
			// pages.
			if (numerolinee + linee > righePerPagina) {
				pagina++;
				numerolinee = 0;
			}
			if (pagina == pageIndex)
				PrinterUtil.stampaStringa(g2, riga, 10, 10 + numerolinee * 15, 80, 15);
			numerolinee += linee;
		}
		altraPagina.dispose();
		// At this point pagina is the last page index. With no bookings, only page 0 exists and it
		// holds just the title.
		return pageIndex > pagina ? NO_SUCH_PAGE : PAGE_EXISTS;
	}
}
