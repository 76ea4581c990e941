/*
 * Holds one user profile as plain strings plus a sex character, an admin flag, a password and a
 * new/old flag, all starting empty, 'U', false or true so no getter returns null unless a setter
 * stores null. The class is its own Printable: stampa hands this object to a PrinterJob, which
 * calls print to lay out a single page of labelled rows. salva passes the whole object to the
 * GestoreProfili singleton and turns any failure into a false result.
 */
package symeNo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import utility.PrinterUtil;

public class Profilo implements IDato {
	private String codiceFiscale = "";
	private char sesso = 'U'; 
	private String nome = "";
	private String cognome = "";
	private String dataDiNascita = "";
	private String telefonoCellulare = "";
	private String telefonoFisso = "";
	private String telefonoEmergenza1 = "";
	private String telefonoEmergenza2 = "";
	private String comuneDiNascita = "";
	private String residenza = "";
	private String domicilio = "";
	private String email = "";
	private boolean isAdmin = false;
	private String password = "";
	/**
	 * Starts true and only makeOld changes it; no method sets it back to true.
	 */
	private boolean isNew = true;

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		// Only page index 0 exists, so the profile is always one page however long the fields are;
		// returning NO_SUCH_PAGE for later indexes ends the job.
		if (pageIndex > 0)
			return (NO_SUCH_PAGE);

		Font sFont = new Font("Serif", Font.PLAIN, 10);			// Dimensione del font dei dati sulla stampa
		Font boldFont = new Font("Serif", Font.BOLD, 12);		// Dimensione del font dei titoli sulla stampa
		Graphics2D g2 = (Graphics2D) graphics;					// Oggetto di supporto per la stampa

		/*
		 * Local variable
		 */
		
		int numerolinee = 0;

		// Moving the origin to the imageable area makes every x and y below a distance from the
		// printable margin rather than from the paper edge.
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2.setFont(sFont); 
		g2.setPaint(Color.black); 

		/*
		 * Scelta dei dati da stampare
		 */
		
		/*
		 * Titolo
		 */
		g2.setFont(boldFont);
		// Each row is drawn at y = 10 + numerolinee * 15, and adding stampaStringa's return value
		// moves the next row down. If the title counts as one line, the first data row lands at y
		// = 25.
		numerolinee += PrinterUtil.stampaStringa(g2, "Profilo Utente", 10,
				10 + (numerolinee * 15), 80, 15);
		
		/*
		 * Riga 1 del profilo
		 */
		String datiPaziente = cognome + "  "+ nome + "    Sesso:  " + sesso;
		// The bold font was set only for the title; data rows go back to the plain 10-point font.
		g2.setFont(sFont);
		numerolinee += PrinterUtil.stampaStringa(g2, datiPaziente, 10, 10
				+ (numerolinee * 15), 80, 15);
		/*
		 * Riga 2 del profilo
		 */
		datiPaziente = "Nato a:  " + comuneDiNascita +"    il giorno  "+ dataDiNascita;

		numerolinee += PrinterUtil.stampaStringa(g2, datiPaziente, 10, 10
				+ (numerolinee * 15), 80, 15);
	
		/*
		 * Riga 3 del profilo
		 */
		datiPaziente = "Residente a:  " + residenza;

		numerolinee += PrinterUtil.stampaStringa(g2, datiPaziente, 10, 10
				+ (numerolinee * 15), 80, 15);
		
		/*
		 * Riga 4 del profilo
		 */
		datiPaziente = "Domicilio:  " + domicilio;

		numerolinee += PrinterUtil.stampaStringa(g2, datiPaziente, 10, 10
				+ (numerolinee * 15), 80, 15);
		
		/*
		 * Riga 5 del profilo
		 */
		datiPaziente = "Telefono Cellulare:  " + telefonoCellulare + "    Telefono Fisso:  " + telefonoFisso;

		numerolinee += PrinterUtil.stampaStringa(g2, datiPaziente, 10, 10
				+ (numerolinee * 15), 80, 15);
		
		/*
		 * Riga 6 del profilo
		 */
		datiPaziente = "Telefono di Emergenza 1:  " + ("".equals(telefonoEmergenza1) ? "Non pervenuto":telefonoEmergenza1);

		// An empty emergency number prints as "Non pervenuto". Because the setter stores "" for
		// null, this also covers a number that was never given.
		numerolinee += PrinterUtil.stampaStringa(g2, datiPaziente, 10, 10
				+ (numerolinee * 15), 80, 15);
		
		/*
		 * Riga 7 del profilo
		 */
		datiPaziente = "Telefono di Emergenza 2:  " + ("".equals(telefonoEmergenza2) ? "Non pervenuto":telefonoEmergenza2);

		numerolinee += PrinterUtil.stampaStringa(g2, datiPaziente, 10, 10
				+ (numerolinee * 15), 80, 15);
		
		/*
		 * Riga 8 del profilo
		 */
		datiPaziente = "Email:  " + ("".equals(email) ? "Non pervenuto":email);

		numerolinee += PrinterUtil.stampaStringa(g2, datiPaziente, 10, 10
				+ (numerolinee * 15), 80, 15);
	
		/*
		 * Disegno la linea di divisione
		 */
		numerolinee++;

		// A horizontal rule spans x = 10 to x = 900 at the y reached after all rows.
		g2.drawLine(10, 10 + (numerolinee * 15), 900, 10 + (numerolinee * 15));
		
		
		return (PAGE_EXISTS);
	}

	@Override
	public boolean salva() {
		try {
			// Any exception from the manager is printed and reported as false, so callers never
			// see it and must check the return value.
			GestoreProfili.getInstance().salvaDato(this);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean elimina() {
		return true;
	}

	/*
	 * Getters
	 */
	
	public String getCodiceFiscale() {
		return codiceFiscale;
	}

	public char getSesso() {
		return sesso;
	}

	public String getNome() {
		return nome;
	}

	public String getCognome() {
		return cognome;
	}

	public String getDataDiNascita() {
		return dataDiNascita;
	}

	public String getTelefonoCellulare() {
		return telefonoCellulare;
	}

	public String getTelefonoFisso() {
		return telefonoFisso;
	}

	public String getTelefonoEmergenza1() {
		return telefonoEmergenza1;
	}

	public String getTelefonoEmergenza2() {
		return telefonoEmergenza2;
	}

	public String getComuneDiNascita() {
		return comuneDiNascita;
	}

	public String getResidenza() {
		return residenza;
	}

	public String getDomicilio() {
		return domicilio;
	}

	public String getEmail() {
		return email;
	}

	public boolean getIsAdmin() {
		return isAdmin;
	}
	
	/*
	 * Setters
	 */
	
	public void setCodiceFiscale(String newCodiceFiscale) {
		codiceFiscale = newCodiceFiscale;
	}

	public void setSesso(char newSesso) {
		sesso = newSesso;
	}

	public void setNome(String newNome) {
		nome = newNome;
	}

	public void setCognome(String newCognome) {
		cognome = newCognome;
	}

	public void setDataDiNascita(String newDataDiNascita) {
		dataDiNascita = newDataDiNascita;
	}

	public void setTelefonoCellulare(String newTelefonoCellulare) {
		telefonoCellulare = newTelefonoCellulare;
	}

	public void setTelefonoFisso(String newTelefonoFisso) {
		telefonoFisso = newTelefonoFisso;
	}

	public void setTelefonoEmergenza1(String newTelefonoEmergenza1) {
		// Null becomes "", which keeps print's empty check and its "Non pervenuto" text working.
		telefonoEmergenza1 = newTelefonoEmergenza1 == null ? "" : newTelefonoEmergenza1;
	}

	public void setTelefonoEmergenza2(String newTelefonoEmergenza2) {
		telefonoEmergenza2 = newTelefonoEmergenza2 == null ? "" : newTelefonoEmergenza2;
	}


	public void setComuneDiNascita(String newComuneDiNascita) {
		comuneDiNascita = newComuneDiNascita;
	}

	public void setResidenza(String newResidenza) {
		residenza = newResidenza;
	}

	public void setDomicilio(String newDomicilio) {
		domicilio = newDomicilio;
	}

	public void setEmail(String newEmail) {
		email = newEmail;
	}

	public void setIsAdmin(boolean newIsAdmin) {
		isAdmin = newIsAdmin;
	}

	public void setPassword(String pass) {
		password = pass;
	}
	
	public String getPassword() {
		return password;
	}

	/**
	 * This is a one-way switch: once called, getIsNew returns false for the rest of the object's
	 * life.
	 */
	public void makeOld() {
		isNew = false;
	}
	
	public boolean getIsNew() {
		return isNew;
	}
	
	/* (non-Javadoc)
	 * @see symeNo.IDato#stampa()
	 */
	@Override
	public void stampa() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		// If the user cancels the dialog, printDialog returns false and nothing is printed. A
		// PrinterException during printing is logged and shown through Schermata.printError
		// instead of being thrown to the caller.
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException e) {
				e.printStackTrace();
				Schermata.printError("Errore durante la stampa, controllare la stampante!");
			}
		}	
	}
	
}
