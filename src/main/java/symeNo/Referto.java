package symeNo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import utility.Pair;
import utility.PrinterUtil;

/**
 * One medical report. Every field is a string and starts empty rather than null. An empty id marks
 * a report that has not been stored yet.
 */
public class Referto implements IDato {
	private String id;
	private String data;
	private String anamnesi;
	private String quadroClinico;
	private String conclusioniDiagnostiche;
	private String terapia;
	private String note;
	private Profilo utente;
	private String idPrenotazione;

	/**Serve per gli allegati, una Pair<> può essere nel caso in cui l'allegato è già importato sul db, in quel caso il primo campo della
	 coppia sarà l'id del DB, altrimenti sarà vuoto
	 */
	private Vector<Pair<String,String>> allegati;

	/**
	 * Costruttore
	 */
	public Referto(){
		// All fields are set to empty strings so a fresh report can be printed or compared without
		// hitting null.
		this.setIdPrenotazione("");
		id = "";
		data = "";
		anamnesi = "";
		quadroClinico = "";
		conclusioniDiagnostiche = "";
		terapia = "";
		note = "";
		allegati = new Vector<Pair<String,String>>();
		utente = new Profilo();

	}

	/**Metodo per il salvataggio del referto nel DB
	 * @return vero se il salvataggio è andato a buon fine, falso altrimenti
	 */
	public boolean salva() {

		// Any exception thrown while saving is printed and turned into false. The caller gets no
		// other detail.
		boolean esito = true;

		try {
			GestoreReferti.getInstance().salvaDato(this);
		} catch(Exception error) {error.printStackTrace(); esito = false;}

		return esito;
	}

	/**
	 * @return sempre vero
	 */
	public boolean elimina(){
		return true;
	}

	/**Metodo usato per il DB
	 * @return id dell'oggetto
	 */
	public String getId(){
		return id;
	}
	/**Getter del campo data!
	 * @return data del referto
	 */
	public String getData(){
		return data;
	}
	/**Getter del campo anamnesi!
	 * @return anamnesi del referto
	 */
	public String getAnamnesi(){
		return anamnesi;
	}
	/**Getter del campo quadroClinico!
	 * @return quadroClinico del referto
	 */
	public String getQuadroClinico(){
		return quadroClinico;
	}
	/**Getter del campo conclusioniDiagnostiche!
	 * @return conclusioniDiagnostiche del referto
	 */
	public String getConclusioniDiagnostiche(){
		return conclusioniDiagnostiche;
	}
	/**Getter del campo terapia!
	 * @return terapia del referto
	 */
	public String getTerapia(){
		return terapia;
	}
	/**Getter del campo note!
	 * @return note del referto
	 */
	public String getNote(){
		return note;
	}

	public int getAllegatiCount(){
		return allegati.size();
	}

	/**
	 * @return the allegati
	 */
	public Vector<Pair<String, String>> getAllegati() {
		// Returns the live vector, so changes made through it change this report's attachments.
		return allegati;
	}

	public Pair<String, String> getAllegato(int index){
		// Throws ArrayIndexOutOfBoundsException for an index outside 0..size-1.
		return allegati.elementAt(index);
	}

	/**
	 * @return the utente
	 */
	public Profilo getUtente() {
		return utente;
	}

	/**
	 * Pass an empty first field and the file path as the second field so the attachment is
	 * inserted on the next save.
	 */
	public void addAllegato(Pair<String, String> allegato){
		allegati.add(allegato);
	}

	public void removeAllegato(int index){
		// Later attachments shift down one index.
		allegati.remove(index);
	}

	public void clearAllegati(){
		allegati.clear();
	}

	/**Metodo usato per il DB
	 * @param newId this.id = newId;
	 */
	public void setId(String newId){
		id = newId;
	}
	/**Setter del campo data
	 * @param newData this.data = newData;
	 */
	public void setData(String newData){
		data = newData;
	}
	/**Setter del campo anamnesi
	 * @param newAnamnesi this.anamnesi = newAnamnesi;
	 */
	public void setAnamnesi(String newAnamnesi){
		anamnesi = newAnamnesi;
	}
	/**Setter del campo quadroClinico
	 * @param newQuadroClinico this.quadroClinico = newQuadroClinico;
	 */
	public void setQuadroClinico(String newQuadroClinico){
		quadroClinico = newQuadroClinico;
	}
	/**Setter del campo conclusioniDiagnostiche
	 * @param newConclusioniDiagnostiche  this.conclusioniDiagnostiche = newConclusioniDiagnostiche;
	 */
	public void setConclusioniDiagnostiche(String newConclusioniDiagnostiche){
		conclusioniDiagnostiche = newConclusioniDiagnostiche;
	}
	/**Setter del campo terapia
	 * @param newTerapia this.terapia = newTerapia;
	 */
	public void setTerapia(String newTerapia){
		terapia = newTerapia;
	}
	/**Setter del campo note
	 * @param newNote this.note = newNote;
	 */
	public void setNote(String newNote){
		// Only note turns null into empty, so note never holds null. The other setters store
		// whatever they receive.
		note = newNote == null ? "" : newNote;
	}

	/**
	 * @param p setta il profilo del paziente
	 */
	public void setUtente(Profilo p){
		utente = p;
	}
	/**Metodo (Implementazione della classe printable): crea
	 * un dialogo per la scelta della stampante e fa partire la stampa!
	 */
	public void stampa(){
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		// If the user cancels the dialog, nothing is printed. Printer errors are shown in an error
		// dialog rather than thrown.
		boolean ok = job.printDialog();
		if (ok){
			try {
				job.print();
			}
			catch (PrinterException e){
				e.printStackTrace();
				Schermata.printError("Errore durante la stampa, controllare la stampante!");
			}
		}
	}
	/**Metodo (Implementazione della classe printable): stampa il referto
	 **/
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException{
		// Everything is drawn on page 0. Text that runs past the page height is not moved to a
		// second page.
		if (pageIndex > 0) {
			return Printable.NO_SUCH_PAGE;
		}
		Font sFont = new Font("Serif", Font.PLAIN, 10);
		Font boldFont = new Font("Serif", Font.BOLD, 12);
		Graphics2D g2 = (Graphics2D) graphics;
		// Moves the origin to the printable area, so the coordinates below are relative to the
		// page margins.
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2.setFont(sFont);
		g2.setPaint(Color.black);
		// Counts lines used so far. Each line is 15 units tall and starts at y=10, and each
		// stampaStringa result is added to it. After 4 lines the next line goes at 10+4*15=70.
		int numerolinee = 0;
		String datiPaziente = utente.getCognome() + " " + utente.getNome()+ "  Nato a: " +
				utente.getComuneDiNascita() + "  il giorno " +  utente.getDataDiNascita();

		//dati paziente
		g2.setFont(boldFont);
		numerolinee += PrinterUtil.stampaStringa(g2, "Paziente", 10, 10+(numerolinee*15), 80, 15);
		g2.setFont(sFont);
		numerolinee += PrinterUtil.stampaStringa(g2, datiPaziente, 10, 10+(numerolinee*15), 80, 15);
		numerolinee += PrinterUtil.stampaStringa(g2, "Domicilio: " + utente.getDomicilio(), 10, 10+(numerolinee*15), 80, 15);
		numerolinee += PrinterUtil.stampaStringa(g2, "Residenza: " + utente.getResidenza(), 10, 10+(numerolinee*15), 80, 15);
		// One blank line before the divider and one after it.
		numerolinee++;
		g2.drawLine(10, 10+(numerolinee*15), 900, 10+(numerolinee*15));
		numerolinee++;

		//referto
		g2.setFont(boldFont);
		numerolinee += PrinterUtil.stampaStringa(g2, "Anamnesi", 10, 10+(numerolinee*15), 80, 15);
		g2.setFont(sFont);
		numerolinee += PrinterUtil.stampaStringa(g2, anamnesi, 10, 10+(numerolinee*15), 80, 15);
		// A blank line separates each section from the next.
		numerolinee++;
		g2.setFont(boldFont);
		numerolinee += PrinterUtil.stampaStringa(g2, "Quadro Clinico", 10, 10+(numerolinee*15), 80, 15);
		g2.setFont(sFont);
		numerolinee += PrinterUtil.stampaStringa(g2, quadroClinico, 10, 10+(numerolinee*15), 80, 15);
		numerolinee++;
		g2.setFont(boldFont);
		numerolinee += PrinterUtil.stampaStringa(g2, "Conclusioni Diagnostiche", 10, 10+(numerolinee*15), 80, 15);
		g2.setFont(sFont);
		numerolinee += PrinterUtil.stampaStringa(g2, conclusioniDiagnostiche, 10, 10+(numerolinee*15), 80, 15);
		numerolinee++;
		g2.setFont(boldFont);
		numerolinee += PrinterUtil.stampaStringa(g2, "Terapia", 10, 10+(numerolinee*15), 80, 15);
		g2.setFont(sFont);
		numerolinee += PrinterUtil.stampaStringa(g2, terapia, 10, 10+(numerolinee*15), 80, 15);
		numerolinee++;
		g2.setFont(boldFont);
		numerolinee += PrinterUtil.stampaStringa(g2, "Note", 10, 10+(numerolinee*15), 80, 15);
		g2.setFont(sFont);
		numerolinee += PrinterUtil.stampaStringa(g2, note, 10, 10+(numerolinee*15), 80, 15);

		return Printable.PAGE_EXISTS;
	}

	public String getIdPrenotazione() {
		return idPrenotazione;
	}

	public void setIdPrenotazione(String idPrenotazione) {
		this.idPrenotazione = idPrenotazione;
	}
}
