/*
 * Swing screen for booking a visit: the user picks a department, lets the doctor be chosen
 * automatically or picks one, then a day from the next 365 and a time slot, and writes the reason.
 * Its getters and setters are the data MediatorPrenotazione reads and writes: callFillFields
 * builds a fresh mediator and calls fillFields after almost every action or selection, and
 * saveFields stores the booking on confirm. Listeners enable the lists in order (doctor, day,
 * time), while isDataAutomatica silences reloads during selections the code makes itself. Cancel
 * and a successful confirm both open VisualizzaProfilo.
 */
package symeNo;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import utility.Pair;

public class NuovaPrenotazione extends SchermataPrenotazione implements
		ListSelectionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * getReparto indexes this array with the combo index and setReparto uses fixed indices 0 and
	 * 1, so all three must keep this order.
	 */
	protected String[] repartoLista = { "Ortopedia", "Pediatria" };
	protected JComboBox reparto = new JComboBox(repartoLista);
	protected JRadioButton sceltaMedicoAutomatica = new JRadioButton(
			"Scelta Automatica Medico", true);
	protected JRadioButton sceltaMedicoSpecifico = new JRadioButton(
			"Scelta Medico Specifico");
	protected ButtonGroup bg = new ButtonGroup();
	/**
	 * Pairs of (id, display name); listaMediciNomi holds the second values index for index, so a
	 * selected row in medici maps back to an id.
	 */
	protected Vector<Pair<String, String>> listaMedici = new Vector<Pair<String, String>>();
	protected Vector<String> listaMediciNomi = new Vector<String>();
	protected JList medici = new JList(listaMediciNomi);
	protected JScrollPane scrollMedici = new JScrollPane(medici);
	protected Vector<String> listaOrari = new Vector<String>();
	protected JList orari = new JList(listaOrari);
	protected JScrollPane scrollOrari = new JScrollPane(orari);
	protected JTextArea richiesta = new JTextArea();
	protected JScrollPane scrollRichiesta = new JScrollPane(richiesta);
	protected JButton conferma = new JButton("Conferma Prenotazione");
	protected Vector<String> giorniCompleta = new Vector<String>();
	protected JList listaGiorniCompleta = new JList(giorniCompleta);
	protected JScrollPane scrollListaGiogniCompleta = new JScrollPane(
			listaGiorniCompleta);
	protected JButton annulla = new JButton("Annulla");
	// variabili di supporto
	private boolean isDataAutomatica = false;
	/**
	 * Last weekday set passed to setSettimana, used to skip identical rebuilds; the initial ten
	 * zeros match no DAY_OF_WEEK value (1 to 7).
	 */
	protected int[] giorniDellaSettimana = new int[10];

	/**
	 * Layout, then listeners, then the first load through the mediator.
	 */
	public NuovaPrenotazione(ManagerSchermata manager) {
		super(manager);
		addDraw();
		addEvent();
		// controllo per i dati
		callFillFields();
	}

	private void callFillFields() {
		setLoading(true);
		try {
			// carico sull'oggetto mediatore il dataBinder
			mediator = new MediatorPrenotazione(null, this);
			mediator.fillFields();

		} catch (Exception e) {
			// genero popup di errore.
			e.printStackTrace();
			printError("Errore nel caricamento dei medici e degli orari, contattare un amministratore!");
			return;
		} finally {
			setLoading(false);
			repaint();
		}
	}

	public void addDraw() {
		// Height is split into ten bands; e.g. a height of 700 gives 70, so the time list starts
		// at y 210 and the buttons at y 560.
		int verticalSlice = manager.getHeight() / 10;
		int paddingRight = 600;
		// fill title
		title.setText("Nuova Prenotazione");
		title.setBounds(100, verticalSlice / 2, 200, 35);
		add(title);
		// add choose Reparto
		JLabel rep = new JLabel("Reparto:");
		rep.setBounds(100, verticalSlice, 100, 25);
		add(rep);
		// Scelta Data:
		JLabel selDat = new JLabel("Selezionare la data in cui fare la visita");
		selDat.setBounds(paddingRight - 50, verticalSlice, 400, 35);
		add(selDat);
		// scelta Orario:
		JLabel selOr = new JLabel("Selezionare l'orario della prenotazione");
		selOr.setBounds(paddingRight - 50, (int) (verticalSlice * 2.5), 400, 35);
		add(selOr);
		// inserimento richiesta:
		JLabel ricPr = new JLabel(
				"Spiegare brevemente i sintomi, o il motivo della visita: ");
		ricPr.setBounds(50, verticalSlice * 5, manager.getWidth() - 100, 35);
		add(ricPr);
		reparto.setBounds(200, verticalSlice, 150, 25);
		bg.add(sceltaMedicoAutomatica);
		bg.add(sceltaMedicoSpecifico);
		sceltaMedicoAutomatica.setBounds(100, verticalSlice * 2, 300, 25);
		sceltaMedicoSpecifico.setBounds(100, (int) (verticalSlice * 2.5), 200,
				25);
		medici.setSelectedIndex(0);
		medici.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollMedici.setBounds(100, verticalSlice * 3, 300, verticalSlice * 2);
		orari.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		orari.setSelectedIndex(0);
		scrollOrari
				.setBounds(paddingRight, verticalSlice * 3, 200,
						(int) (verticalSlice * 1.5));
		giorno.setBounds(paddingRight, (int) (verticalSlice * 1.5), 60, 25);
		mese.setBounds(paddingRight + 65, (int) (verticalSlice * 1.5), 100, 25);
		anno.setBounds(paddingRight + 170, (int) (verticalSlice * 1.5), 70, 25);
		// The day list takes the row where the inherited giorno, mese and anno fields sit; those
		// fields are disabled in addEvent.
		scrollListaGiogniCompleta.setBounds(paddingRight,
				(int) (verticalSlice * 1.5), 200, verticalSlice * 1);
		scrollRichiesta.setBounds(50, (int) (verticalSlice * 5.5),
				manager.getWidth() - 100, verticalSlice * 2);
		annulla.setBounds(100, verticalSlice * 8, 200, 35);
		conferma.setBounds(manager.getWidth() - 300, verticalSlice * 8, 250, 35);
		add(scrollListaGiogniCompleta);
		add(conferma);
		add(annulla);
		add(scrollRichiesta);
		add(scrollMedici);
		add(scrollOrari);
		add(reparto);
		add(sceltaMedicoAutomatica);
		add(sceltaMedicoSpecifico);
		repaint();
	}

	public void addEvent() {
		// disabilità alcuni elementi
		boolean t = false;
		medici.setEnabled(t);
		orari.setEnabled(t);
		giorno.setEnabled(t);
		mese.setEnabled(t);
		anno.setEnabled(t);
		// agganci eventi
		medici.addListSelectionListener(this);
		listaGiorniCompleta.addListSelectionListener(this);
		reparto.addActionListener(this);
		sceltaMedicoAutomatica.addActionListener(this);
		sceltaMedicoSpecifico.addActionListener(this);
		conferma.addActionListener(this);
		annulla.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		/*
		 * controllo se è cambiato qualche elemento, ad esempio il reparto :) in
		 * tal caso, devo cambiare la lista dei medici, altrimenti niente!
		 */
		if (e.getSource().equals(conferma)) {
			// controllo se sono stati compilati tutti i campi
			if (checkAll()) {
				// mostro l'animazione di caricamento
				setLoading(true);
				// salvo nel database:
				if (mediator.saveFields()) {
					// torno alla schermata di visualizza profilo
					VisualizzaProfilo vp = new VisualizzaProfilo(manager);
					manager.setCurrentSchermata(vp);
				} else
					printError("Errore irreversibile nel salvataggio dei dati!");
				// metto in pausa l'animazione del caricamento
				setLoading(false);
			} else
				printError("Non avete compilato tutti i campi della prenotazione!");
		} else if (e.getSource().equals(annulla)) {
			// altrimenti chiedo se vuole andarsene
			Object[] options = { "OK", "CANCEL" };
			int scelta = JOptionPane.showOptionDialog(null,
					"Se Annullate perderete i dati inseriti, OK per annullare.",
					"Attenzione", JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE, null, options, options[0]);
			// 0 is "OK"; closing the dialog gives -1 and keeps the screen.
			if (scelta == 0) {
				setLoading(true);
				VisualizzaProfilo vp = new VisualizzaProfilo(manager);
				manager.setCurrentSchermata(vp);
				setLoading(false);
			}
		} else if (e.getSource().equals(sceltaMedicoAutomatica)) {
			// non permetto di scegliere un medico
			medici.setEnabled(false);
			orari.setEnabled(false);
			// permetto di scegliere solo il giorno
			listaGiorniCompleta.setEnabled(true);
			listaMedici.clear();
			listaOrari.clear();
			// setto un array di elementi inesistenti
			int[] hack = new int[1];
			setSettimana(hack);
			// richiedo i giorni della settimana da lunedi' a venerdi'
			int[] gg = { GregorianCalendar.MONDAY, GregorianCalendar.TUESDAY, GregorianCalendar.WEDNESDAY,
					GregorianCalendar.THURSDAY, GregorianCalendar.FRIDAY };
			// The flag makes valueChanged ignore day-list selection events fired while the list is
			// rebuilt.
			isDataAutomatica = true;
			setSettimana(gg);
			isDataAutomatica = false;
		} else if (e.getSource().equals(sceltaMedicoSpecifico)) {
			// ripulisco la selezioni
			medici.clearSelection();
			listaGiorniCompleta.clearSelection();
			orari.clearSelection();
			listaOrari.clear();
			giorniCompleta.clear();
			// disabilito i campi precedenti
			listaGiorniCompleta.setEnabled(false);
			// abilito i medici
			medici.setFocusable(true);
			medici.setEnabled(true);
			orari.setEnabled(false);

		} else if (e.getSource().equals(reparto)) {
			// one shot -> sempre reload della lista medici corretta.
			medici.setEnabled(false);
			orari.setEnabled(false);
			listaGiorniCompleta.clearSelection();
			medici.clearSelection();
			// doClick re-enters actionPerformed as sceltaMedicoAutomatica, so a department change
			// always resets to automatic mode and rebuilds weekdays; the nested call reloads, and
			// this call reloads again below.
			sceltaMedicoAutomatica.doClick();
		}
		if (manager.getCurrentSchermata() == this) // dopo la conferma o l'annullamento la schermata e' chiusa
			callFillFields();
	}

	private boolean checkMedico() {
		if (medici.getSelectedIndex() > -1)
			return true;
		return false;
	}

	/**
	 * A day and a time must both be selected; any exception is treated as incomplete.
	 */
	private boolean checkData() {
		try {
			if (listaGiorniCompleta.getSelectedIndex() > -1
					&& orari.getSelectedIndex() > -1)
				return true;
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	private boolean checkAll() {
		if (checkMedico() && checkData())
			return true;
		return false;
	}

	@Override
	public String getReparto() {
		return repartoLista[reparto.getSelectedIndex()];
	}

	@Override
	public void setReparto(String s) {
		// Any other name leaves the combo unchanged and shows an error.
		if (s.equals("Ortopedia")) reparto.setSelectedIndex(0);
		else if (s.equals("Pediatria")) reparto.setSelectedIndex(1);
		else printError("Non avete scelto un reparto valido");
	}

	@Override
	public String getIdMedicoScelto() {
		int selectedIdx = medici.getSelectedIndex();
		// No selected doctor is reported as null.
		if (selectedIdx == -1)
			return null;
		return listaMedici.get(selectedIdx).getFirst();
	}

	@Override
	public void setIdMedicoScelto(String idMedico) {
		// There is no break, so with duplicate ids the last match is selected; no match leaves the
		// selection as it was.
		for (int i = 0; i < listaMedici.size(); i++)
			if (listaMedici.get(i).getFirst().equals(idMedico)) {
				medici.setSelectedIndex(i);
			}
	}

	@Override
	public Vector<Pair<String, String>> getListaMedici() {
		return listaMedici;
	}

	@Override
	public void setListaMedici(Vector<Pair<String, String>> medici) {
		// Vector.equals compares elements, so reloading the same doctors keeps the current
		// selection; otherwise the passed vector itself is kept, the names are rebuilt and the
		// selection cleared.
		if (listaMedici.equals(medici))
			return;
		listaMedici = medici;
		listaMediciNomi.clear();
		this.medici.clearSelection();
		for (int i = 0; i < medici.size(); i++)
			listaMediciNomi.add(medici.get(i).getSecond());
	}

	@Override
	public Vector<String> getListaDate() {
		// non mi serve.
		return null;
	}

	@Override
	public void setListaDate(Vector<String> date) {
		// non mi serve.

	}

	@Override
	public Vector<String> getOrariDate() {
		return listaOrari;
	}

	@Override
	public void setOrariDate(Vector<String> orari) {
		// The error shows for null or empty input; null then empties the list, while empty input
		// returns at the equals check only if the list is already empty.
		if (orari==null || orari.size()==0)
			printError("Nessun Orario disponibile per questo medico in questa giornata");
		if (listaOrari.equals(orari))
			return;
		listaOrari.clear();
		if (orari == null)
			return;
		for (String s : orari)
			listaOrari.add(s);
		this.orari.clearSelection();
		// setListData rebinds the JList to the refilled vector.
		this.orari.setListData(listaOrari);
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
		return "";
	}

	@Override
	public void setPriorita(String code) {
		// NON POSSIAMO SETTARE QUESTO VALORE.. :D
	}

	@Override
	public String getCodiceFiscale() {
		// lasciamo come null.
		return null;
	}

	@Override
	public void setCodiceFiscale(String cf) {
	}

	@Override
	protected String getOrarioScelto() {
		try {
			// Keeps the first five characters, e.g. a slot beginning "09:30" gives "09:30"; with
			// no selection the exception yields "00:00".
			return orari.getSelectedValue().toString().substring(0, 5);
		} catch (Exception e) {
			e.printStackTrace();
			return ("00:00");
		}
	}

	@Override
	protected void setOrarioScelto(String orario) {
		orari.setSelectedValue(orario, true);
	}

	@Override
	public void setNomeECognome(String nem) {
		// NON POSSIAMO SETTARE QUESTO VALORE.. :D
	}

	public int[] getSettimana() {
		return giorniDellaSettimana;
	}

	public void setSettimana(int[] giorniDellaSettiamana) {
		// Arrays.equals on contents: repeating the same weekdays keeps the list and its selection.
		if (Arrays.equals(giorniDellaSettimana, giorniDellaSettiamana))
			return;
		this.giorniDellaSettimana = giorniDellaSettiamana;
		GregorianCalendar g = new GregorianCalendar();
		giorniCompleta.clear();
		listaGiorniCompleta.clearSelection();
		// Starts from tomorrow and walks 365 days, keeping each day whose DAY_OF_WEEK is in the
		// array; {MONDAY} yields 52 or 53 dates.
		for (int i = 0; i < 365; i++) {
			g.add(GregorianCalendar.DAY_OF_MONTH, 1);
			for (int j = 0; j < giorniDellaSettiamana.length; j++)
				if (g.get(GregorianCalendar.DAY_OF_WEEK) == giorniDellaSettiamana[j]) {
					// formato yyyy-MM-dd con zeri iniziali
					String dday = g.get(GregorianCalendar.DAY_OF_MONTH) + "";
					if (dday.length() == 1)
						dday = "0" + dday;
					// Calendar months start at 0, hence +1 before padding to two digits.
					String mmonth = g.get(GregorianCalendar.MONTH) + 1 + "";
					if (mmonth.length() == 1)
						mmonth = "0" + mmonth;

					giorniCompleta.add(g.get(GregorianCalendar.YEAR) + "-"
							+ mmonth + "-" + dday);
				}
		}
		listaGiorniCompleta.setListData(giorniCompleta);
		repaint();
	}

	@Override
	public String getDataScelta() {
		// Day and time joined by a space; setDataScelta splits on that same space.
		return listaGiorniCompleta.getSelectedValue() + " " + getOrarioScelto();
	}

	public String getGiornoScelto() {
		if (listaGiorniCompleta.getSelectedIndex() == -1)
			return null;
		return (String) listaGiorniCompleta.getSelectedValue();
	}

	@Override
	public void setNomeMedico(String med) {
	}

	@Override
	public void setReferto(String id) {
	}

	@Override
	public void valueChanged(ListSelectionEvent arg0) {
		if (arg0.getSource().equals(medici)) {
			// ho cambiato un medico
			if (sceltaMedicoAutomatica.isSelected()) return;
			listaGiorniCompleta.setEnabled(true);
			orari.setEnabled(false);
			orari.clearSelection();
			listaOrari.clear();
		}
		if (arg0.getSource().equals(listaGiorniCompleta)) {
			// ho cambiato un giorno
			if (isSceltaAutomatica()) {
				// selezione impostata dal codice: nessun ricaricamento
				if(isDataAutomatica)
					return;
				callFillFields();
				orari.setEnabled(false);
				orari.setFocusable(false);
				medici.setFocusable(false);
				medici.setEnabled(false);
				listaGiorniCompleta.setFocusable(false);
				return;
			} 
			// With a specific doctor a day opens the time list, filled by the reload below.
			orari.setEnabled(true);
		}
		callFillFields();
	}

	public boolean isSceltaAutomatica() {
		return sceltaMedicoAutomatica.isSelected();
	}

	@Override
	public void setDataScelta(String data) {
		// The flag stops valueChanged from reloading and locking the lists for this selection.
		super.setDataScelta(data);
		String []splitted=data.split(" ");
		isDataAutomatica=true;
		listaGiorniCompleta.setSelectedValue(splitted[0], true);
		isDataAutomatica=false;
	}

}
