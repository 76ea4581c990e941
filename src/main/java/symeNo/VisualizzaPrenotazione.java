/*
 * Shows one booking read-only to ordinary users and lets an administrator change its priority,
 * date and hour, save them, and open report editing. The constructor lays out the fields and adds
 * buttons according to the current user's admin flag. It then registers this object as listener
 * and builds a MediatorPrenotazione for the booking id, which fills the screen through the setters
 * below. Button presses in actionPerformed either switch screens through the manager or call the
 * mediator to print or save. Because listeners are attached before filling, setting the priority
 * while filling also runs the branch that locks or unlocks the date controls.
 */
package symeNo;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import utility.Pair;

/**
 * Classe che permette di visualizzare una prenotazione
 *
 */
public class VisualizzaPrenotazione extends SchermataPrenotazione{
	private static final long serialVersionUID = 1L;
	private JLabel dataPrenotazione = new JLabel("Prenotata per il giorno :");
	/**
	 * Labels for the priority combo; index 0 means no priority, and indexes 1 to 4 line up with
	 * the codes used by getPriorita and setPriorita.
	 */
	private String[] listaPriorita = {"Non definita","Codice Bianco", "Codice Verde", "Codice Giallo","Codice Rosso"};
	private JComboBox priorita = new JComboBox(listaPriorita);
	
	/**
	 * Hour slots for orario; the combo box model is built on this same vector, so the slots added
	 * in addDraw appear in the list.
	 */
	private Vector<String> listaOrari = new Vector<String>();
	private JComboBox orario = new JComboBox(listaOrari);

	/**
	 * Placeholder texts, replaced by setNomeECognome, setReparto and setNomeMedico once the
	 * mediator fills the screen.
	 */
	private JLabel mr = new JLabel("dal Sig. Nome Default");
	private JLabel reparto = new JLabel("Reparto: Ortopedia");
	private JLabel medico = new JLabel("Medico assegnato: Nome Medico");

	private JTextArea richiesta = new JTextArea();
	private JScrollPane scrollRichiesta = new JScrollPane(richiesta);

	private JButton tornaProfilo = new JButton("Torna al profilo");
	private JButton altrePrenotazioni = new JButton("Altre Prenotazioni");
	private JButton visualizzaReferto = new JButton("Visualizza Referto");

	/**
	 * inserisciReferto and confermaModifiche are added to the screen only for administrators,
	 * though all three fields get bounds and listeners.
	 */
	public JButton inserisciReferto = new JButton("Nuovo/Modifica Referto");
	public JButton stampaPrenotazione = new JButton("Stampa Prenotazione");
	public JButton confermaModifiche = new JButton("Conferma Modifiche");

	/**
	 * Booking id, passed to the mediator and to the report screens opened from here.
	 */
	private String idPrenotazione;
	
	/**
	 * Layout must run before modifyDrawIfIsAdmin, which turns on controls that addDraw turned off,
	 * and listeners are attached before the mediator fills the fields, so filling can fire the
	 * priority and month/year branches of actionPerformed. A loading failure is reported through
	 * printError and leaves the placeholder texts on screen.
	 */
	public VisualizzaPrenotazione(ManagerSchermata manager, String idPrenotazione){
		super(manager);
		addDraw();
		modifyDrawIfIsAdmin();
		addEvent();
		this.idPrenotazione = idPrenotazione;
		try {
			mediator = new MediatorPrenotazione(idPrenotazione, this);
			mediator.fillFields();
		} catch(Exception e){
			e.printStackTrace();
			printError("Errore nel caricamento dei dati della prenotazione, contattare un amministratore!");
		} // end catch
	} // end VisualizzaPrenotazione

	public void addDraw() {
		// Eleven hourly slots, 08:00 through 18:00.
		listaOrari.add("08:00");
		listaOrari.add("09:00");
		listaOrari.add("10:00");
		listaOrari.add("11:00");
		listaOrari.add("12:00");
		listaOrari.add("13:00");
		listaOrari.add("14:00");
		listaOrari.add("15:00");
		listaOrari.add("16:00");
		listaOrari.add("17:00");
		listaOrari.add("18:00");
		orario.setEditable(true);
		
		title.setText("Visualizza Prenotazione:");
		title.setBounds(100,100,200,35);
		
		int paddingRight = 300;

		// Date combos sit in one row starting at x = 300: day at 300, month at 360, year at 490;
		// the hour combo follows at 730, after its label at 630.
		giorno.setBounds(paddingRight,150,60,25);
		mese.setBounds(60+paddingRight,150,130,25);
		anno.setBounds(190+paddingRight,150,100,25);
		
		dataPrenotazione.setBounds(100,150,300,25);
		
		orario.setBounds(430+paddingRight,150,150,25);
		// The first slot, 08:00, is the default until setOrarioScelto picks another.
		orario.setSelectedIndex(0);
		JLabel orSe = new JLabel("alle ore: ");
		orSe.setBounds(paddingRight+330, 150,200,25);
		
		priorita.setBounds(220, 200,150,25);
		priorita.setFocusable(false);
		JLabel priVis = new JLabel("Priorità visita: ");
		priVis.setBounds(100, 200,120,25);

		mr.setBounds(100, 250,300,25);
		
		reparto.setBounds(500, 300,300,25);
		medico.setBounds(100, 300,300,25);

		// The request text spans the screen width less 100 pixels on each side.
		scrollRichiesta.setBounds(100, 350,manager.getWidth()-200,200);

		// Every input starts read-only; the block after the add calls repeats this and also makes
		// the combos non-editable, so no value can be typed in.
		richiesta.setEditable(false);
		priorita.setEnabled(false);
		orario.setEnabled(false);
		giorno.setEnabled(false);
		mese.setEnabled(false);
		anno.setEnabled(false);
		
		add(scrollRichiesta);
		add(medico);
		add(reparto);
		add(mr);
		add(orSe);
		add(orario);
		add(priVis);
		add(priorita);
		add(dataPrenotazione);
		add(title);
		add(giorno);
		add(mese);
		add(anno);
		
		orario.setEnabled(false);
		mese.setEnabled(false);
		giorno.setEnabled(false);
		anno.setEnabled(false);
		priorita.setEnabled(false);
		giorno.setEditable(false);
		mese.setEditable(false);
		anno.setEditable(false);
		priorita.setEditable(false);
		orario.setEditable(false);
	} // end addDraw
	
	/**
	 * Aggiunge i bottoni alla scermata e li modifica se l'utente è ammin
	 */
	private void modifyDrawIfIsAdmin() {
		// Stays false if the authenticator throws, so on error the buttons are laid out as for an
		// ordinary user.
		boolean admin = false;
		try {
			admin = autenticatore.getCurrentState().isAdmin();
		} catch(Exception e){
			e.printStackTrace();
		} // end catch
		
		priorita.setEnabled(admin);
		
		tornaProfilo.setFont(new Font("Arial", Font.PLAIN, 12));
		altrePrenotazioni.setFont(new Font("Arial", Font.PLAIN, 12));
		visualizzaReferto.setFont(new Font("Arial", Font.PLAIN, 12));
		stampaPrenotazione.setFont(new Font("Arial", Font.PLAIN, 12));
		inserisciReferto.setFont(new Font("Arial", Font.PLAIN, 12));
		confermaModifiche.setFont(new Font("Arial", Font.PLAIN, 12));
		
		// Four buttons for ordinary users, six for administrators, sharing the screen width less a
		// 50-pixel margin on each side.
		int n_button = 4;
		if(admin) n_button = 6;
		
		int buttonSize = (manager.getWidth()-100)/n_button;
		int spaceBetween = (manager.getWidth()-n_button*buttonSize-100)/(n_button-1);
		// The step between buttons is the button width itself, so buttons touch: with a width of
		// 1000 and an admin, buttonSize is 150 and x runs 50, 200, 350, 500, 650, 800.
		spaceBetween = buttonSize;
		
		int padding = 50;
		int count = 0;
		// All six buttons get bounds whatever the role, at y = height - 200; for an ordinary user
		// and width 1000, buttonSize is 225 and the four added buttons sit at 50, 275, 500 and
		// 725.
		tornaProfilo.setBounds(padding+spaceBetween*(count++),manager.getHeight()-250+50,buttonSize,35);
		altrePrenotazioni.setBounds(padding+spaceBetween*(count++),manager.getHeight()-250+50,buttonSize,35);
		visualizzaReferto.setBounds(padding+spaceBetween*(count++),manager.getHeight()-250+50,buttonSize,35);
		stampaPrenotazione.setBounds(padding+spaceBetween*(count++),manager.getHeight()-250+50,buttonSize,35);
		inserisciReferto.setBounds(padding+spaceBetween*(count++),manager.getHeight()-250+50,buttonSize,35);
		confermaModifiche.setBounds(padding+spaceBetween*(count++),manager.getHeight()-250+50,buttonSize,35);
		
		// Turns the date, hour and priority controls on for everyone; for non-admins setPriorita,
		// setOrarioScelto and setDataScelta turn them off again when called.
		orario.setEnabled(true);
		mese.setEnabled(true);
		giorno.setEnabled(true);
		anno.setEnabled(true);
		priorita.setEnabled(true);
		
		
		if(admin){
			add(confermaModifiche);
			add(inserisciReferto);
		} // end if
		add(stampaPrenotazione);
		add(visualizzaReferto);
		add(altrePrenotazioni);
		add(tornaProfilo);
	} // end modifyDrawIfIsAdmin
	
	/**
	 * mese and anno are listened to so the day list can follow them; giorno only gets this
	 * listener through setDataScelta.
	 */
	private void addEvent(){
		tornaProfilo.addActionListener(this);
		altrePrenotazioni.addActionListener(this);
		visualizzaReferto.addActionListener(this);
		stampaPrenotazione.addActionListener(this);
		inserisciReferto.addActionListener(this);
		confermaModifiche.addActionListener(this);
		priorita.addActionListener(this);
		mese.addActionListener(this);
		anno.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(tornaProfilo)){
			setLoading(true);

			VisualizzaProfilo vp = new VisualizzaProfilo(manager);
			manager.setCurrentSchermata(vp);
			
			setLoading(false);
		} // end if
		
		if(e.getSource().equals(altrePrenotazioni)){
			setLoading(true);
			
			SchermataStorico ss = new SchermataStorico(manager);
			manager.setCurrentSchermata(ss);
			
			setLoading(false);
		} // end if
		
		if(e.getSource().equals(visualizzaReferto)){
			setLoading(true);

			VisualizzaReferto vr = new VisualizzaReferto(manager, idPrenotazione);
			// If, after building the report screen, the current screen is no longer this one, it
			// is left as it is and the method returns here.
			if(manager.getCurrentSchermata() != this) return;
			manager.setCurrentSchermata(vr);

			setLoading(false);
		} // end if
		
		if(e.getSource().equals(stampaPrenotazione)){
			try {
				mediator.print();
			} catch(Exception errore){
				errore.printStackTrace();
				printError("Errore nelle operazioni di Stampa, contattare un amministratore!");
			} // end catch
		} // end if
		
		if(e.getSource().equals(inserisciReferto)){
			setLoading(true);

			ModificaReferto mr = new ModificaReferto(manager, idPrenotazione);
			manager.setCurrentSchermata(mr);
			
			setLoading(false);
		} // end if
		
		if(e.getSource().equals(confermaModifiche)){
			// Index 0 is "Non definita", so a priority must be chosen before the mediator saves;
			// saveFields returning false is shown as an error.
			if(priorita.getSelectedIndex() > 0){
				if(mediator.saveFields()){
					JOptionPane.showMessageDialog(null, "Dati salvati con successo!", "Complimenti", JOptionPane.INFORMATION_MESSAGE);
				} else {
					printError("Errore nelle operazioni di salvataggio dati, contattare un amministratore!");
				} // end if-else
			} else {
				printError("Non avete definito la priorità!");
			} // end if-else
		} // end if
		
		if(e.getSource().equals(priorita)){
			boolean isadmin = false;
			try {
				isadmin = Authenticator.getInstance().getCurrentState().isAdmin();
			} catch(NoSuchMethodException ee){
				ee.printStackTrace();
			} // end catch
			
			// Indexes 3 and 4, the yellow and red codes, unlock date and hour for an
			// administrator; below 3 they are locked for everyone; a high code for a non-admin
			// changes nothing.
			if(priorita.getSelectedIndex() >= 3 && isadmin) {
				orario.setEnabled(true);
				giorno.setEnabled(true);
				mese.setEnabled(true);
				anno.setEnabled(true);
			} else if(priorita.getSelectedIndex() < 3){
				orario.setEnabled(false);
				giorno.setEnabled(false);
				mese.setEnabled(false);
				anno.setEnabled(false);
			} // end if-else
		} // end if
		
		if(e.getSource().equals(mese)|| e.getSource().equals(anno)){
			// The month index is zero-based like GregorianCalendar months, so the day list gets
			// the real length of the chosen month, for example 29 entries for February in a leap
			// year; the year item must parse as an integer.
			GregorianCalendar g = new GregorianCalendar(Integer.parseInt(anno.getSelectedItem().toString()), mese.getSelectedIndex(), 1);

			int numdays = g.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

			giorni = new String[numdays];
			// Clearing and refilling giorno drops the chosen day; the first added entry, day 1,
			// becomes selected.
			giorno.removeAllItems();
			for (int i = 0; i < giorni.length; i++) {
				giorni[i] = Integer.toString(i + 1);
				giorno.addItem(giorni[i]);
			} // end for	
		} // end if
	} // end actionPerformed
	
	@Override
	public String getReparto() {
		// Keeps what follows the first space, so "Reparto: Ortopedia" gives "Ortopedia".
		return reparto.getText().split(" ", 2)[1];
	}

	@Override
	public void setReparto(String s) {
		reparto.setText("Reparto: "+s);
	}

	/**
	 * This view keeps no doctor choice, doctor list or date list: these getters return null and
	 * the matching setters do nothing.
	 */
	@Override
	public String getIdMedicoScelto() {
		return null;
	}

	@Override
	public void setIdMedicoScelto(String medico) {
		
	}

	@Override
	public Vector<Pair<String, String>> getListaMedici() {
		return null;
	}

	@Override
	public void setListaMedici(Vector<Pair<String, String>> medici) {
		
	}

	@Override
	public Vector<String> getListaDate() {
		return null;
	}

	@Override
	public void setListaDate(Vector<String> date) {
		
	}

	@Override
	public Vector<String> getOrariDate() {
		// Returns the live vector behind the orario combo, not a copy.
		return listaOrari;
	}

	@Override
	public void setOrariDate(Vector<String> orari) {
		listaOrari = orari;
	}

	@Override
	public String getRichiestaPrenotazione() {
		return richiesta.getText();
	}

	@Override
	public void setRichiestaPrenotazione(String richiesta) {
		this.richiesta.setText(richiesta);
	}

	@Override
	public String getPriorita() {
		// Maps the combo index to a code, so index 2 gives "verde"; no selection (-1) and index 0
		// both give an empty string.
		String[] pri = {"","bianca","verde","gialla","rossa"};
		if(priorita.getSelectedIndex() > -1)
			return pri[priorita.getSelectedIndex()];
		return "";
	}

	@Override
	public void setPriorita(String code) {
		String[] pri = {"","bianca","verde","gialla","rossa"};
		// A code not in the table leaves the selection unchanged; a match selects it, which fires
		// the priority branch of actionPerformed, and locks the combo for non-admins.
		for(int i = 0; i < pri.length; i++){
			if(pri[i].equals(code)){
				priorita.setSelectedIndex(i);
				boolean isadmin = false;
				try {
					isadmin = Authenticator.getInstance().getCurrentState().isAdmin();
				} catch(NoSuchMethodException e){
					e.printStackTrace();
				} // end catch
				
				if(!isadmin) priorita.setEnabled(false);
			} // end if
		} // end for
	}

	@Override
	public String getCodiceFiscale() {
		// No codice fiscale is kept by this view; the getter returns null and the setter does
		// nothing.
		return null;
	}

	@Override
	public void setCodiceFiscale(String cf) {
		
	}

	@Override
	protected String getOrarioScelto() {
		return orario.getSelectedItem().toString();
	}

	@Override
	protected void setOrarioScelto(String orario) {
		// Keeps the "HH:MM" prefix, so "09:00:00" becomes "09:00"; shorter input throws, and since
		// the combo is non-editable, a value not among the slots leaves the selection unchanged.
		this.orario.setSelectedItem(orario.substring(0, 5));
		boolean isadmin = false;
		try {
			isadmin = Authenticator.getInstance().getCurrentState().isAdmin();
		} catch(NoSuchMethodException e){
			e.printStackTrace();
		} // end catch
		
		if(!isadmin) this.orario.setEnabled(false);
	} // end setOrarioScelto

	@Override
	public void setNomeECognome(String nem) {
		mr.setText(nem);
	}

	@Override
	public void setNomeMedico(String med) {
		medico.setText("Medico assegnato: "+med);
	}
	
	@Override
	public void setReferto(String id){
	}

	@Override
	public void setDataScelta(String data){
		// Listeners are detached while the superclass sets day, month and year, so the month/year
		// branch does not rebuild and reset the day list mid-update; they are attached again
		// afterwards, this time including giorno.
		giorno.removeActionListener(this);
		mese.removeActionListener(this);
		anno.removeActionListener(this);
		
		super.setDataScelta(data);
		
		giorno.addActionListener(this);
		mese.addActionListener(this);
		anno.addActionListener(this);
		
		boolean isadmin = false;
		try {
			isadmin = Authenticator.getInstance().getCurrentState().isAdmin();
		} catch(NoSuchMethodException e){
			e.printStackTrace();
		} // end catch
		
		// Non-admins get the date locked after it is shown.
		if(!isadmin){
			giorno.setEnabled(false);
			mese.setEnabled(false);
			anno.setEnabled(false);
		} // end if
	}
} // end VisualizzaPrenotazione
