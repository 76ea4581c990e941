package symeNo;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.security.GeneralSecurityException;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import utility.PasswordUtil;

/**
 * Questa classe rappresenta la schermata di Modifica Profilo che permette ad un Utente di modificare il proprio profilo
 * personale con dei controlli di validità sui dati introdotti. Implementata per la comunicazione
 * con il Server.
 * 
 */
public class ModificaProfilo extends SchermataProfilo implements FocusListener {

	/**
	 * Variabile che indica la versione dell'oggetto (used for serializable)
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stays disabled only through checkAll: the listener is always attached, but actionPerformed
	 * saves nothing until every field passes validation.
	 */
	private JButton save = new JButton("Salva Modifiche");

	private JButton annulla = new JButton("Annulla");

	private JTextField codiceFiscale = new JTextField();

	private JPasswordField password = new JPasswordField();

	/**
	 * Value handed back by getPassword. The field itself shows the mask "**********" whenever this
	 * holds a stored or already-encoded password.
	 */
	private String realPassword = "";

	private JTextField nome = new JTextField();

	private JTextField cognome = new JTextField();

	/**
	 * Order matters: setSesso selects index 0 for 'M' and index 1 for anything else.
	 */
	private String[] sessoLista = { "M", "F" };

	private JComboBox sesso = new JComboBox(sessoLista);

	private JTextField dataDiNascita = new JTextField();

	private JTextField comuneDiNascita = new JTextField();

	private JTextField comuneDiResidenza = new JTextField();

	private JTextField domicilio = new JTextField();
	
	private JTextField telefono = new JTextField();

	private JTextField cellulare = new JTextField();

	private JTextField numeroDiEmergenza1 = new JTextField();

	private JTextField numeroDiEmergenza2 = new JTextField();

	private JTextField eMail = new JTextField();

	/**
	 * One slot per field, 14 in all. Ids 0-7 are the left column and 8-13 the right; focusLost
	 * uses the same ids.
	 */
	private JLabel[] verified = new JLabel[14];

	/**
	 * Crea un istanza di ModificaProfilo e richiedo al server i dati attuali del profilo utilizzando il mediator.
	 * A loro volta i dati verranno inseriti nella schermata di modifica in modo da poterli manipolare.
	 * 
	 * @param manager
	 *            il ManagerSchermata che permette di cambiare schermata alla fine della modifica del profilo
	 */

	public ModificaProfilo(ManagerSchermata manager) {
		super(manager);
		addDraw();
		addEvent();
		try {
			// The current user's ID is the key the mediator uses to load this profile.
			String cf = autenticatore.getCurrentState().getUserID();
			// The mediator is created after the components exist, so the setters called by
			// fillFields fill fields that are already on the screen.
			mediator = new MediatorProfilo(cf, this);
			mediator.fillFields();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the screen stays open with empty fields. Saving those fails checkAll, so
			// nothing empty is sent.
			printError("Errore nel caricamento dei dati, contattare un amministratore!");
		}
		repaint();
	}

	/**
	 * Costruisce e aggiunge alla schermata i componenti grafici propri della schermata di modifica profilo in posizioni
	 * ottimali.
	 * Riscrive i campi fields() per permettere la modifica e aggiunge al verified tutte le spunte da settare in base
	 * all'esattezza dei dati.
	 */

	public void addDraw() {
		// testo titolo sopra
		title = new JLabel("Modifica il profilo:");
		title.setBounds(40, 50, 400, 35);
		add(title);
		putFieldsInDefaultPlace();
		String[] fieldsText = {
				"Codice FIscale",
				"Nome",
				"Cognome",
				"Password",
				"sesso",
				"Data di Nascita",
				"Comune di Nascita",
				"Comune di Residenza",
				"Domicilio",
				"Telefono",
				"Cellulare",
				"Numero di Emergenza 1",
				"Numero di Emergenza 2",
				"E-mail" };
		// si assegna ad ogni campo del fields la label corrispondente
		for (int i = 0; i < fields.length; i++) {
			// fieldsText and verified both hold 14 entries, so fields must not be longer than 14.
			fields[i].setText(fieldsText[i]);
			verified[i] = new JLabel();
		}
		int paddingTop = 100;
		// Puts the tick column 10 px past the right edge of the left input column. With width 1000
		// the inputs span 260-460 and the ticks start at 470.
		int paddingRight = 370 + manager.getWidth() / 10;
		for (int i = 0; i < 8; i++) { // setto la posizione dei primi 8 verified
			verified[i].setBounds(paddingRight, paddingTop + i * 40, 250, 35);
		}
		// Right column rows restart at the top, shifted by half the screen width.
		for (int i = 8; i < verified.length; i++) { // setto la posizione dei successivi verified
			verified[i].setBounds(manager.getWidth() / 2 + paddingRight, paddingTop + (i - 8) * 40, 250, 35);
		}
		// aggiungo le spunte
		for (int i = 0; i < verified.length; i++) {
			add(verified[i]);
		}

		paddingTop = 100;
		paddingRight = manager.getWidth() / 10;
		// codice fiscale
		codiceFiscale.setBounds(paddingRight + 160, paddingTop + 5, 200, 25);
		// nome
		nome.setBounds(paddingRight + 160, paddingTop + 5 + 40, 200, 25);
		// cognome
		cognome.setBounds(paddingRight + 160, paddingTop + 5 + 80, 200, 25);
		// password
		password.setBounds(paddingRight + 160, paddingTop + 5 + 120, 200, 25);
		// sesso
		sesso.setBounds(paddingRight + 160, paddingTop + 5 + 160, 200, 25);
		// data di nascita
		dataDiNascita.setBounds(paddingRight + 160, paddingTop + 5 + 200, 200, 25);
		// comune di nascita
		comuneDiNascita.setBounds(paddingRight + 160, paddingTop + 5 + 240, 200, 25);
		// comune di residenza
		comuneDiResidenza.setBounds(paddingRight + 160, paddingTop + 5 + 280, 200, 25);
		// domicilio
		domicilio.setBounds(manager.getWidth() / 2 + paddingRight + 160, paddingTop + 5 , 200, 25);
		// telefono
		telefono.setBounds(manager.getWidth() / 2 + paddingRight + 160, paddingTop + 5 + 40, 200, 25);
		// cellulare
		cellulare.setBounds(manager.getWidth() / 2 + paddingRight + 160, paddingTop + 5 + 80, 200, 25);
		// numero di emergenza 1
		numeroDiEmergenza1.setBounds(manager.getWidth() / 2 + paddingRight + 160, paddingTop + 5 + 120, 200, 25);
		// numero di emergenza 2
		numeroDiEmergenza2.setBounds(manager.getWidth() / 2 + paddingRight + 160, paddingTop + 5 + 160, 200, 25);
		// e-mail
		eMail.setBounds(manager.getWidth() / 2 + paddingRight + 160, paddingTop + 5 + 200, 200, 25);
		// si blocca la modifica a: codice fiscale, nome, cognome, data di nascita, comune di nascita
		codiceFiscale.setEnabled(false);
		// These locked fields are still checked by checkAll. Values loaded from the server must
		// therefore pass the same rules, or saving is refused.
		nome.setEnabled(false);
		cognome.setEnabled(false);
		dataDiNascita.setEnabled(false);
		comuneDiNascita.setEnabled(false);

		add(codiceFiscale);
		add(password);
		add(nome);
		add(cognome);
		add(sesso);
		add(dataDiNascita);
		add(comuneDiNascita);
		add(comuneDiResidenza);

		add(telefono);
		add(cellulare);
		add(numeroDiEmergenza1);
		add(numeroDiEmergenza2);
		add(eMail);

		add(domicilio);
		
		// salva modifiche
		save.setBounds(manager.getWidth() - 300, manager.getHeight() - 150, 200, 35);
		add(save);
		// annulla
		annulla.setBounds(200, manager.getHeight() - 150, 100, 35);
		add(annulla);
	}

	/**
	 * Viene catturato il click sui pulsanti. Se viene premuto "Annulla" verrà richiesta conferma. Se si conferma o si
	 * coferma il salvataggio, la VisualizzaProfilo viene settata come schermata corrente del manager.
	 * Se premuto premuto il tasto "Salva" e i dati sono corretti vengono comunicati al server e richiesto il
	 * salvataggio, in caso di errore verrà notificato.
	 */

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(save)) {
			// Everything is validated before any call to the server.
			if (checkAll()) {
				setLoading(true);
				try {
					String cf = autenticatore.getCurrentState().getUserID();
					// A new mediator is built for each save rather than reusing the one from the
					// constructor.
					mediator = new MediatorProfilo(cf, this);
					if (mediator.saveFields()) {
						VisualizzaProfilo vp = new VisualizzaProfilo(manager);
						manager.setCurrentSchermata(vp);
					} else {
						printError("Errore salvataggio dati, riprovare");
					}
				} catch (Exception errore) {
					errore.printStackTrace();
					printError("Errore nel caricamento dei dati, contattare un amministratore!");
				}
				// Reached after a successful switch, a refused save and a caught exception alike.
				setLoading(false);
			} else {
				JOptionPane.showMessageDialog(null,
						"Introducete TUTTI i dati CORRETTAMENTE",
						"Attenzione",
						JOptionPane.ERROR_MESSAGE);
			}
		} else { // e.getSource().equals(annulla)
			Object[] options = { "OK", "CANCEL" };
			int scelta = JOptionPane
					.showOptionDialog(null,
							"Se Annullate perderete i dati inseriti, OK per annullare.",
							"Attenzione",
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null,
							options,
							options[0]);
			// conferma
			if (scelta == 0) {
				setLoading(true);
				VisualizzaProfilo vp = new VisualizzaProfilo(manager);
				manager.setCurrentSchermata(vp);
				setLoading(false);
			}
		}
	}

	private boolean checkCodiceFiscale() {
		if (codiceFiscale.getText() == null && codiceFiscale.getText().length() != 16) {
			return false;
		} else {
			// regex ricerca codice fiscale
			return check("[a-zA-Z]{6}\\d\\d[a-zA-Z]\\d\\d[a-zA-Z]\\d\\d\\d[a-zA-Z]", codiceFiscale.getText());
		}
	}

	private boolean checkNome() {
		// Accepts 1 to 19 characters. Surname allows 29, and comuni and domicilio allow 49.
		if (checkIsVoid(nome.getText()) || nome.getText().length() >= 20) {
			return false;
		} else {
			return true;
		}
	}

	private boolean checkCognome() {
		if (checkIsVoid(cognome.getText()) || cognome.getText().length() >= 30) {
			return false;
		} else {
			return true;
		}
	}

	private boolean checkPassword() {
		// The mask "**********" passes this check, so an untouched stored password is accepted as
		// is.
		if (password.getText().equals("") || password.getText().equals(codiceFiscale.getText())) {
			return false;
		}
		return true;
	}

	private boolean checkSesso() {
		if (getSesso() != null) {
			return true;
		}
		return false;
	}

	private boolean checkDataDiNascita() {
		// Only the shape YYYY-MM-DD is checked, not whether the day exists.
		if (getDataDiNascita() == null || !check("[0-9]{4}-[0-9]{2}-[0-9]{2}", getDataDiNascita())) {
			return false;
		}
		return true;
	}

	private boolean checkComuneDiResidenza() {
		if (checkIsVoid(comuneDiResidenza.getText()) || comuneDiResidenza.getText().length() >= 50) {
			return false;
		} else {
			return true;
		}
	}

	private boolean checkComuneDiNascita() {
		if (checkIsVoid(comuneDiNascita.getText()) || comuneDiNascita.getText().length() >= 50) {
			return false;
		} else {
			return true;
		}
	}

	private boolean checkDomicilio() {
		if (checkIsVoid(domicilio.getText()) || domicilio.getText().length() >= 50) {
			return false;
		} else {
			return true;
		}
	}

	private boolean checkTelefono() {
		// Together with the empty check this means 1 to 19 digits, with no spaces or "+".
		if (checkIsVoid(telefono.getText()) || !check("[0-9]*", telefono.getText())
				|| telefono.getText().length() >= 20) {
			return false;
		} else {
			return true;
		}
	}

	private boolean checkCellulare() {
		if (checkIsVoid(cellulare.getText()) || !check("[0-9]*", cellulare.getText())
				|| cellulare.getText().length() >= 20) {
			return false;
		} else {
			return true;
		}
	}

	private boolean checkNumeroDiEmergenza1() {
		// Optional: empty passes, and the content is not checked beyond the length limit.
		if (numeroDiEmergenza1.getText().length() >= 20) {
			return false;
		}
		return true;
	}

	private boolean checkNumeroDiEmergenza2() {
		if (numeroDiEmergenza2.getText().length() >= 20) {
			return false;
		}
		return true;
	}

	private boolean checkEMail() {
		if (!checkIsVoid(eMail.getText())
				&& (!check("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$",
						eMail.getText())
				|| eMail.getText().length() >= 50)) {
			return false;
		} else {// non obbligatorio
			return true;
		}
	}

	private boolean checkAll() {
		// Evaluation stops at the first failing check. Only focusLost shows per-field ticks.
		if (checkCodiceFiscale()
				&& checkNome()
				&& checkCognome()
				&& checkPassword()
				&& checkSesso()
				&& checkDataDiNascita()
				&& checkComuneDiNascita()
				&& checkComuneDiResidenza()
				&& checkDomicilio()
				&& checkTelefono()
				&& checkCellulare()
				&& checkEMail()
				&& checkNumeroDiEmergenza1()
				&& checkNumeroDiEmergenza2()) {
			return true;
		}
		return false;
	}

	/**
	 * Controlla se un campo di testo è vuoto.
	 * 
	 * @param s
	 *            la stringa da controllare
	 * @return true se s = vuoto, false altrimenti
	 */

	private static boolean checkIsVoid(String s) {
		if (s.equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * Controlla se rispetta il regex.
	 * 
	 * @param regex
	 *            espressione da controllare
	 * @param input
	 *            stringa inserita dall'utente
	 * @return true se rispetta il regex, false altrimenti
	 */

	private static boolean check(String regex, String input) {
		if (Pattern.matches(regex, input)) {
			return true;
		}
		return false;
	}

	public String getCodiceFiscale() {
		return codiceFiscale.getText();
	}

	public String getPassword() {
		String pass = password.getText();
		// The mask means "unchanged". Typing exactly ten asterisks is therefore treated as keeping
		// the current password.
		if (!pass.equals("**********")) {
			try {
				// The result is turned into lowercase hex, two digits per byte.
				byte[] message = PasswordUtil.cifra(pass, null);
				StringBuffer hexPassword = new StringBuffer();
				for (int i = 0; i < message.length; i++) {
					// The 0xFF mask drops the sign. Byte -1 gives "ff", and byte 10 gives "a",
					// padded below to "0a".
					String h = Integer.toHexString(0xFF & message[i]);
					while (h.length() < 2)
						h = "0" + h;
					hexPassword.append(h);
				}
				pass = hexPassword.toString();
			} catch (GeneralSecurityException error) {
				printError("Un errore si è verificato relativamente alla vostra password, chiamate un amministratore");
			}
			realPassword = pass;
			// Restoring the mask makes later calls return the cached value instead of encoding the
			// already-encoded text again.
			password.setText("**********");
		}
		return realPassword;
	}

	public String getNome() {
		return nome.getText();
	}

	public String getCognome() {
		return cognome.getText();
	}

	/**
	 * Restituisce il sesso come una stringa
	 * 
	 * @return un carattere indicante il sesso
	 */
	public String getSesso() {
		return sesso.getSelectedItem().toString();
	}

	public String getDataDiNascita() {
		return dataDiNascita.getText();
	}

	public String getComuneDiNascita() {
		return comuneDiNascita.getText();
	}

	public String getComuneDiResidenza() {
		return comuneDiResidenza.getText();
	}

	public String getTelefono() {
		return telefono.getText();
	}

	public String getCellulare() {
		return cellulare.getText();
	}

	public String getNumeroDiEmergenza1() {
		return numeroDiEmergenza1.getText();
	}

	public String getNumeroDiEmergenza2() {
		return numeroDiEmergenza2.getText();
	}

	public String getEMail() {
		return eMail.getText();
	}

	public String getDomicilio() {
		return domicilio.getText();
	}

	/**
	 * Only these components get tick updates. The emergency-number fields are not registered, so
	 * slots 11 and 12 are never set.
	 */
	private void addEvent() {
		this.save.addActionListener(this);
		this.annulla.addActionListener(this);
		this.codiceFiscale.addFocusListener(this);
		this.nome.addFocusListener(this);
		this.cognome.addFocusListener(this);
		this.password.addFocusListener(this);
		this.dataDiNascita.addFocusListener(this);
		this.sesso.addFocusListener(this);
		this.comuneDiResidenza.addFocusListener(this);
		this.comuneDiNascita.addFocusListener(this);
		this.domicilio.addFocusListener(this);
		this.telefono.addFocusListener(this);
		this.cellulare.addFocusListener(this);
		this.eMail.addFocusListener(this);
	}

	public void setCellulare(String cellulare) {
		this.cellulare.setText(cellulare);
	}

	public void setCodiceFiscale(String cf) {
		codiceFiscale.setText(cf);
	}

	public void setCognome(String cognome) {
		this.cognome.setText(cognome);
	}

	public void setComuneDiNascita(String comuneDiNascita) {
		this.comuneDiNascita.setText(comuneDiNascita);
	}

	public void setComuneDiResidenza(String comuneDiResidenza) {
		this.comuneDiResidenza.setText(comuneDiResidenza);
	}

	public void setDataDiNascita(String dataDiNascita) {
		this.dataDiNascita.setText(dataDiNascita);
	}

	public void setEMail(String eMail) {
		this.eMail.setText(eMail);
	}

	public void setNome(String nome) {
		this.nome.setText(nome);
	}

	public void setNumeroDiEmergenza1(String ne1) {
		this.numeroDiEmergenza1.setText(ne1);
	}

	public void setNumeroDiEmergenza2(String ne2) {
		this.numeroDiEmergenza2.setText(ne2);
	}

	public void setPassword(String password) {
		// The value is kept as given and the field is masked. getPassword returns it untouched
		// unless the user types a new one.
		realPassword = password;
		this.password.setText("**********");
	}

	/**
	 * Imposta il sesso selezionato
	 * 
	 * @param sesso
	 *            un carattere indicante il sesso
	 */

	public void setSesso(char sesso) {
		// Any character other than 'M' or 'm' selects "F".
		if (Character.toUpperCase(sesso) == 'M') {
			this.sesso.setSelectedIndex(0);
		} else {
			this.sesso.setSelectedIndex(1);
		}
	}

	public void setTelefono(String telefono) {
		this.telefono.setText(telefono);
	}

	public void setDomicilio(String domicilio) {
		this.domicilio.setText(domicilio);
	}

	public void focusGained(FocusEvent event) {

	}

	/**
	 * Imposta i simboli di conferma o di errore relativi al componenti verified.
	 * 
	 * @param decora
	 *            la condizione vera o no
	 * @param id
	 *            l'id del campo di testo relativo
	 * @param message
	 *            messaggio di errore
	 */

	private void setDecorated(boolean decora, int id, String message) {
		if (decora) {
			// The relative path is resolved against the working directory, so the program must be
			// started from the folder that contains "immagini".
			verified[id].setIcon(new ImageIcon("immagini" + File.separator + "tick-yes.png"));
			verified[id].setText("");
		} else {
			verified[id].setIcon(new ImageIcon("immagini" + File.separator + "tick-no.png"));
			verified[id].setText(message);
		}
	}

	public void focusLost(FocusEvent event) { // controllo la casella
		if (event.getSource().equals(codiceFiscale)) {
			// Each id must match the slot laid out for that field in addDraw.
			setDecorated(checkCodiceFiscale(), 0, "Il codice fiscale e' errato!");
		}

		if (event.getSource().equals(nome)) {
			setDecorated(checkNome(), 1, "Inserire il nome!");
		}
		if (event.getSource().equals(cognome)) {
			setDecorated(checkCognome(), 2, "Inserire il Cognome!");
		}

		if (event.getSource().equals(password)) {
			setDecorated(checkPassword(), 3, "Inserire una Password!");
		}

		if (event.getSource().equals(sesso)) {
			setDecorated(checkSesso(), 4, "Inserire il vostro sesso!");
		}

		if (event.getSource().equals(dataDiNascita)) {
			setDecorated(checkDataDiNascita(), 5, "Inserire una data di nascita!");
		}

		if (event.getSource().equals(comuneDiNascita)) {
			setDecorated(checkComuneDiNascita(), 6, "Inserire un comune di nascita!");
		}
		if (event.getSource().equals(comuneDiResidenza)) {
			setDecorated(checkComuneDiResidenza(), 7, "Inserire il comune nel quale abitate!");
		}

		if (event.getSource().equals(domicilio)) {
			setDecorated(checkDomicilio(), 8, "Inserire il vostro domicilio \"via esempio 1\"!");
		}

		if (event.getSource().equals(telefono)) {
			setDecorated(checkTelefono(), 9, "Deve essere un numero di 9 cifre!");
		}
		if (event.getSource().equals(cellulare)) {
			setDecorated(checkCellulare(), 10, "Deve essere un numero di 10 cifre!");
		}

		if (event.getSource().equals(eMail)) {
			setDecorated(checkEMail(), 13, "La eMail inserita non e' corretta!");
		}
	}

}
