/*
 * Holds the data of one booking: the department, requested and confirmed dates, doctor, patient,
 * priority, text and report. salva saves the object through the GestorePrenotazioni singleton and
 * returns false when that throws an SQLException. stampa opens the print dialog and passes this
 * object as the Printable, whose print method draws a single page. That page reads the patient and
 * doctor, so both must be set before printing.
 */
package symeNo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.sql.SQLException;

import utility.PrinterUtil;

/**
 * Gestisce i dati relativi ad una prenotazione
 */

public class Prenotazione implements IDato {
    private String id;
    private String reparto;
    private String dataRichiesta;
    private String dataConfermata;
    private Medico medico;
    private String testo;
    private String priorita;
    private boolean isNotified;
    private Profilo utente;
    private Referto referto;

    /**
     * A new booking starts with empty strings, null references and isNotified set to true.
     */
    public Prenotazione() {
	id = "";
	reparto = "";
	dataRichiesta = "";
	dataConfermata = "";
	medico = null;
	testo = "";
	priorita = "";
	isNotified = true;
	utente = null;
	referto = null;
    }

    public boolean salva() {
	try {
	    GestorePrenotazioni.getInstance().salvaDato(this);
	} catch (SQLException e) {
	    e.printStackTrace();
	    return false;
	}

	return true;
    }

    public boolean elimina() {
	return true;
    }

    public String getId() {
	return id;
    }

    public String getReparto() {
	return reparto;
    }

    public String getDataRichiesta() {
	return dataRichiesta;
    }

    public String getDataConfermata() {
	return dataConfermata;
    }

    public Medico getMedico() {
	return medico;
    }

    public String getTesto() {
	return testo;
    }

    public String getPriorita() {
	return priorita;
    }

    public boolean getIsNotified() {
	return isNotified;
    }

    public Referto getReferto() {
	return referto;
    }

    public Profilo getUtente() {
	return utente;
    }

    public void setId(String newId) {
	id = newId;
    }

    public void setReparto(String newReparto) {
	reparto = newReparto;
    }

    public void setDataRichiesta(String newDataRichiesta) {
	dataRichiesta = newDataRichiesta;
    }

    public void setDataConfermata(String newDataConfermata) {
	dataConfermata = newDataConfermata;
    }

    public void setMedico(Medico newMedico) {
	medico = newMedico;
    }

    public void setTesto(String newTesto) {
	testo = newTesto;
    }

    public void setPriorita(String newPriorita) {
	// A null priority is stored as an empty string, so the printed visit line never shows null.
	if (newPriorita == null)
	    priorita = "";
	else
	    priorita = newPriorita;
    }

    public void setIsNotified(boolean newIsNotified) {
	isNotified = newIsNotified;
    }

    public void setUtente(Profilo newUtente) {
	utente = newUtente;
    }

    public void setReferto(Referto newReferto) {
	referto = newReferto;
    }

    @Override
    public void stampa() {
	PrinterJob job = PrinterJob.getPrinterJob();
	job.setPrintable(this);

	// Printing runs only if the user confirms the dialog. A printer failure is reported in a
	// message box instead of being thrown.
	if (job.printDialog()) {
	    try {
		job.print();
	    } catch (PrinterException e) {
		e.printStackTrace();
		Schermata.printError("Errore durante la stampa, controllare la stampante!");
	    }
	}
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {

	// Only page index 0 exists, so the job always prints one page.
	if (pageIndex > 0)
	    return NO_SUCH_PAGE;

	Font sFont = new Font("Serif", Font.PLAIN, 10); // normal font
	Font boldFont = new Font("Serif", Font.BOLD, 12);

	Graphics2D g2 = (Graphics2D) graphics;
	// Moving the origin to the imageable area makes the coordinates below relative to the
	// printable margin.
	g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

	// impostazioni stampa globali
	g2.setFont(sFont);
	g2.setPaint(Color.black);

	int numerolinee = 0;
	String datiPaziente = utente.getCognome() + " " + utente.getNome() + "  Nato a: " + utente.getComuneDiNascita() + "  il giorno "
		+ utente.getDataDiNascita();

	g2.setFont(boldFont);
	// Each call's return value is added to the line counter, and the next block is drawn at y = 10
	// + lines × 15. If the heading returns 1 and the patient data returns 2, the next text starts
	// at y 55.
	numerolinee += PrinterUtil.stampaStringa(g2, "Paziente", 10, 10 + numerolinee * 15, 80, 15);
	g2.setFont(sFont);
	numerolinee += PrinterUtil.stampaStringa(g2, datiPaziente, 10, 10 + numerolinee * 15, 80, 15);

	numerolinee += PrinterUtil.stampaStringa(g2, "Domicilio: " + utente.getDomicilio(), 10, 10 + numerolinee * 15, 80, 15);
	numerolinee += PrinterUtil.stampaStringa(g2, "Residenza: " + utente.getResidenza(), 10, 10 + numerolinee * 15, 80, 15);

	// The extra increment leaves a blank 15-pixel row between sections.
	numerolinee++;

	g2.setFont(boldFont);
	numerolinee += PrinterUtil.stampaStringa(g2, "Reparto", 10, 10 + numerolinee * 15, 80, 15);
	g2.setFont(sFont);
	numerolinee += PrinterUtil.stampaStringa(g2, reparto, 10, 10 + numerolinee * 15, 80, 15);
	numerolinee++;

	String infoVisita = "Data: " + dataConfermata + "  Medico:" + medico.getCognome() + " " + medico.getNome() + "  Priorità: " + priorita;
	g2.setFont(boldFont);
	numerolinee += PrinterUtil.stampaStringa(g2, "Informazioni visita", 10, 10 + numerolinee * 15, 80, 15);
	g2.setFont(sFont);
	numerolinee += PrinterUtil.stampaStringa(g2, infoVisita, 10, 10 + numerolinee * 15, 80, 15);
	numerolinee++;

	g2.setFont(boldFont);
	numerolinee += PrinterUtil.stampaStringa(g2, "Descrizione", 10, 10 + numerolinee * 15, 80, 15);
	g2.setFont(sFont);
	numerolinee += PrinterUtil.stampaStringa(g2, testo, 10, 10 + numerolinee * 15, 80, 15);
	numerolinee++;

	// The closing rule is drawn on the row after the description, from x 10 to 900.
	g2.drawLine(10, 10 + numerolinee * 15, 900, 10 + numerolinee * 15);

	return PAGE_EXISTS;
    }
}
