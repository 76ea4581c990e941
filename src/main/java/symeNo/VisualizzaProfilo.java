/*
 * Shows a person's personal data read-only, with buttons to log out, edit the profile, create a
 * booking, list bookings, print and write an e-mail. Each constructor lays out 13 caption labels
 * and 13 value labels, registers listeners, then builds a MediatorProfilo for a codice fiscale.
 * The mediator pushes values in through the setters, each of which writes one fixed slot of
 * fields2. Without a codice fiscale the logged-in user's own is used; with one, editing and new
 * booking are disabled when it differs from the logged-in user's. Every getter returns null.
 */
package symeNo;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Classe che deve visualizzare i dati di un utente
 *
 */
public class VisualizzaProfilo extends SchermataProfilo {
	private static final long serialVersionUID = 1L;
	private JLabel titolo = new JLabel("Visualizzazione del Profilo");
	private JButton esci = new JButton("Esci");
	private JButton modificaProfilo = new JButton("Modifica Profilo");
	private JButton nuovaPrenotazione = new JButton("Nuova Prenotazione");
	private JButton elencoPrenotazioni = new JButton("Elenco Prenotazioni");
	private JButton stampa = new JButton("Stampa dati");
	private JButton sendmail = new JButton("Invia e-mail");
	
	/**
	 * Value labels parallel to the caption labels in fields: slot i holds the value for caption i,
	 * for example 7 for domicilio and 12 for the e-mail used by the send button.
	 */
	private JLabel[] fields2 = new JLabel[13];
	/**
	 * Costruttore di VisualizzaProfilo
	 * @param manager ha il riferimento al manager delle schermate
	 */
	public VisualizzaProfilo(ManagerSchermata manager) {
		super(manager);
		addDraw();
		addEvent();
		// Only NoSuchMethodException is caught here; the profile loaded is the logged-in user's
		// own.
		try {
			String cf = autenticatore.getCurrentState().getUserID();
			mediator = new MediatorProfilo(cf, this);
			mediator.fillFields();
		} catch(NoSuchMethodException e){
			printError("Errore nel caricamento dei dati, contattare un amministratore!");
		} // end catch
		manager.repaint();
	} // end VisualizzaProfilo

	/**
	 * Disabilita la modifica del profilo e la nuova prenotazione se il profilo non è dell'utente corrente
	 * @param manager ha il riferimento al manager delle schermate
	 * @param cf ha il codice fiscale della persona da visualizzare ma se la persona non sei te non potrai svolgere determinate operazioni
	 */
	public VisualizzaProfilo(ManagerSchermata manager, String cf) {
		super(manager);
		addDraw();
		addEvent();
		String my_cf = "";
		try {
			my_cf = autenticatore.getCurrentState().getUserID();
			mediator = new MediatorProfilo(cf, this);
			mediator.fillFields();
		} catch(Exception e){
			e.printStackTrace();
			printError("Errore nel caricamento dei dati, contattare un amministratore!");
		} // end catch
		
		// Editing and new booking stay enabled only when the shown profile belongs to the
		// logged-in user.
		if(!my_cf.equals(cf)){
			modificaProfilo.setEnabled(false);
			nuovaPrenotazione.setEnabled(false);
		} // end if
		manager.repaint();
	} // end VisualizzaProfilo

	private void addDraw() {
		titolo.setBounds(35, 35, 390, 35);
		add(titolo);
		
		// Replaces the inherited caption array with 13 fresh labels in the same order as fields2;
		// putFieldsInDefaultPlace positions them.
		fields = new JLabel[13];
		String[] fieldsText = {"Codice Fiscale","Nome","Cognome","sesso","Data di Nascita","Comune di Nascita","Residenza","Domicilio","Telefono","Cellulare","Numero di Emergenza 1","Numero di Emergenza 2","E-mail"}; 
		for(int i=0;i<fields.length;i++){
			fields[i] = new JLabel(fieldsText[i]);
			fields2[i] = new JLabel("");
		} // end for
		putFieldsInDefaultPlace();
		
		int paddingTop = 100;
		// Values 0 to 7 form a left column and 8 to 12 a right column shifted by half the width,
		// with rows restarting; at width 1000 the columns sit at x 250 and 750, and slot 9 is at y
		// 140.
		int paddingRight= 150+(manager.getWidth()/10);
		for(int i=0;i<8;i++){
			fields2[i].setBounds(paddingRight,paddingTop+i*40,250,35);
		} // end for
		
		for(int i=8;i<fields2.length;i++){
			fields2[i].setBounds(manager.getWidth()/2+paddingRight,paddingTop+(i-8)*40,250,35);
		} // end for
		
		for(int i=0;i<fields2.length;i++) add(fields2[i]);
		
		esci.setFont(new Font("Arial", Font.PLAIN, 12));
		modificaProfilo.setFont(new Font("Arial", Font.PLAIN, 12));
		nuovaPrenotazione.setFont(new Font("Arial", Font.PLAIN, 12));
		elencoPrenotazioni.setFont(new Font("Arial", Font.PLAIN, 12));
		stampa.setFont(new Font("Arial", Font.PLAIN, 12));
		sendmail.setFont(new Font("Arial", Font.PLAIN, 12));
		
		int buttonSize = (manager.getWidth()-100)/6;
		int spaceBetween = (manager.getWidth()-6*buttonSize-100)/5;
		// The step equals the button width, so the six buttons touch: width 1000 gives 150 pixels
		// each, at x 50, 200, 350, 500, 650, 800 and y = height - 200.
		spaceBetween = buttonSize;
		
		int padding = 50;
		int count = 0;
		esci.setBounds(padding+spaceBetween*(count++),manager.getHeight()-250+50,buttonSize,35);
		modificaProfilo.setBounds(padding+spaceBetween*(count++),manager.getHeight()-250+50,buttonSize,35);
		nuovaPrenotazione.setBounds(padding+spaceBetween*(count++),manager.getHeight()-250+50,buttonSize,35);
		elencoPrenotazioni.setBounds(padding+spaceBetween*(count++),manager.getHeight()-250+50,buttonSize,35);
		stampa.setBounds(padding+spaceBetween*(count++),manager.getHeight()-250+50,buttonSize,35);
		sendmail.setBounds(padding+spaceBetween*(count++),manager.getHeight()-250+50,buttonSize,35);
		
		add(esci);
		add(modificaProfilo);
		add(nuovaPrenotazione);
		add(elencoPrenotazioni);
		add(stampa);
		add(sendmail);
	} // end addDraw

	private void addEvent(){
		sendmail.addActionListener(this);
		stampa.addActionListener(this);
		modificaProfilo.addActionListener(this);
		nuovaPrenotazione.addActionListener(this);
		esci.addActionListener(this);
		elencoPrenotazioni.addActionListener(this);
	}

	/*
	 * (non-Javadoc)
	 * @see symeNo.SchermataProfilo#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Each navigation branch shows the loading state, builds the target screen, hands it to
		// the manager and clears the loading state.
		if(e.getSource().equals(modificaProfilo)){
			setLoading(true);
			
			ModificaProfilo mp = new ModificaProfilo(manager);
			
			manager.setCurrentSchermata(mp);
			
			setLoading(false);
		} // end if
		
		if(e.getSource().equals(nuovaPrenotazione)){
			setLoading(true);
			
			NuovaPrenotazione np = new NuovaPrenotazione(manager);
			manager.setCurrentSchermata(np);
			
			setLoading(false);
		} // end if
		
		if(e.getSource().equals(elencoPrenotazioni)){
			setLoading(true);
			
			SchermataStorico ss = new SchermataStorico(manager);
			manager.setCurrentSchermata(ss);
			
			setLoading(false);
		} // end if
		
		if(e.getSource().equals(esci)){
			try {
				// Logout runs first; if it or building the login screen throws, a warning dialog
				// is shown and this screen stays.
				autenticatore.getCurrentState().doLogout();
				SchermataLogin l = new SchermataLogin(manager);
				manager.setCurrentSchermata(l);
			} catch(Exception errore){
				errore.printStackTrace();
				JOptionPane.showMessageDialog(null, "Impossibile fare il logout\n"+
													"sequalche operazione è ancora in corso attendere\n"+
													"se il problema persiste consultare un amdin.\n", "Attenzione", JOptionPane.ERROR_MESSAGE);
			} // end catch
		} // end if
		
		if(e.getSource().equals(sendmail)){
			try {
				// Opens the desktop mail client addressed to the shown e-mail; only IOException is
				// caught here.
				URI toOpen = URI.create("mailto:"+fields2[12].getText());
				Desktop.getDesktop().mail(toOpen);
			} catch (IOException e1) {
				e1.printStackTrace();
			} // end catch
		} // end if
		
		if(e.getSource().equals(stampa)){
			// Printing is left to the mediator, with no error handling in this branch.
			mediator.print();
		} // end if
	} // end actionPerformed

	@Override
	public void setCodiceFiscale(String cf) {
		fields2[0].setText(cf);
	}

	@Override
	public void setNome(String nome) {
		fields2[1].setText(nome);
	}

	@Override
	public void setCognome(String cognome) {
		fields2[2].setText(cognome);
	}

	@Override
	public void setSesso(char sesso) {
		// The single sex character is shown as a one-letter string.
		fields2[3].setText(sesso+"");
	}

	/**
	 * The password is never shown on this screen.
	 */
	@Override
	public void setPassword(String password) {
	}

	@Override
	public void setDataDiNascita(String dataDiNascita) {
		fields2[4].setText(dataDiNascita);
	}

	@Override
	public void setComuneDiNascita(String comuneDiNascita) {
		fields2[5].setText(comuneDiNascita);
	}

	@Override
	public void setComuneDiResidenza(String comuneDiResidenza) {
		fields2[6].setText(comuneDiResidenza);
	}

	@Override
	public void setTelefono(String telefono) {
		fields2[8].setText(telefono);
	}

	@Override
	public void setCellulare(String cellulare) {
		fields2[9].setText(cellulare);
	}

	@Override
	public void setNumeroDiEmergenza1(String ne1) {
		fields2[10].setText(ne1);
	}

	@Override
	public void setNumeroDiEmergenza2(String ne2) {
		fields2[11].setText(ne2);
	}

	@Override
	public void setEMail(String eMail) {
		// eMail must not be null; an empty address hides the send button, since there is nobody to
		// write to.
		if(eMail.equals("")){
			sendmail.setVisible(false);
		} else {
			sendmail.setVisible(true);
		} // end if-else		
		fields2[12].setText(eMail);
	}
	
	/**
	 * Rewrites the caption labels as "Caption: value" rather than filling fields2; the array must
	 * have exactly 13 entries, otherwise a NullPointerException with a size message is thrown.
	 */
	public void setFields(String[] fil) throws Exception{
		String[] fieldsText = {"Codice Fiscale","Nome","Cognome","Sesso","Data di Nascita","Comune di Nascita","Residenza","Domicilio","Telefono","Cellulare","Numero di Emergenza 1","Numero di Emergenza 2","E-mail"}; 
		if(fil.length == fields.length){
			for(int i=0;i<fil.length;i++){
				fields[i].setText(fieldsText[i]+": "+fil[i]);
			} // end for
		} else {
			throw new NullPointerException("The size of the vector fil not fit with the vector fields");
		} // end if-else
	} // end setFields

	/**
	 * This screen reads nothing back, so this and each getter below return null.
	 */
	@Override
	public String getCellulare() {
		return null;
	}

	@Override
	public String getCodiceFiscale() {
		return null;
	}

	@Override
	public String getCognome() {
		return null;
	}

	@Override
	public String getComuneDiNascita() {
		return null;
	}

	@Override
	public String getComuneDiResidenza() {
		return null;
	}

	@Override
	public String getDataDiNascita() {
		return null;
	}

	@Override
	public String getEMail() {
		return null;
	}

	@Override
	public String getNome() {
		return null;
	}

	@Override
	public String getNumeroDiEmergenza1() {
		return null;
	}

	@Override
	public String getNumeroDiEmergenza2() {
		return null;
	}

	@Override
	public String getSesso() {
		return null;
	}

	@Override
	public String getTelefono() {
		return null;
	}

	@Override
	public String getPassword() {
		return null;
	}

	@Override
	public String getDomicilio() {
		return null;
	}

	@Override
	public void setDomicilio(String domicilio) {
		// Domicilio goes to slot 7, the last row of the left column.
		fields2[7].setText(domicilio);
	}
} // end VisualizzaProfilo
