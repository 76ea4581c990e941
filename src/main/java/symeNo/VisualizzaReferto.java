package symeNo;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;

import utility.Pair;

/**
 * Classe che mette a schermo i dati di un Referto.
 */
public class VisualizzaReferto extends SchermataReferto implements MouseListener{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Lista dei bottoni di scaricamento degli allegati.
	 */
	private Vector<JButton> scaricaAllegato = new Vector<JButton>();
	/**
	 * Bottone per tornare al proprio profilo.
	 */
	private JButton tornaProfilo = new JButton("Torna al Profilo");
	/**
	 * Bottone per tornare alla prenotazione.
	 */
	private JButton tornaPrenotazione = new JButton("Torna alla Prenotazione");
	/**
	 * Bottone per vedere altre prenotazioni.
	 */
	private JButton altrePrenotazioni = new JButton("Altre Prenotazioni");
	/**
	 * Bottone per entrare nella modalita' modifica del referto.
	 */
	private JButton modificaReferto = new JButton("Modifica Referto");
	/**
	 * Bottone per stampare il referto.
	 */
	private JButton stampaReferto = new JButton("Stampa Referto");
	
	/**
	 * Lista dei bottoni degli allegati.
	 */
	private JButton[] allegatiButtons = new JButton[0];

	/**
	 * Costruttore dell'oggetto.
	 * @param manager Manager generale del programma.
	 * @param idPrenotazione Identificatore del referto da visualizzare.
	 */
	public VisualizzaReferto(ManagerSchermata manager, String idPrenotazione) {
		super(manager, idPrenotazione);
		addDraw(); /** Aggiunta oggetti. */
		addEvent(); /** Aggiunta EventListener. */
		modifyDrawIfIsAdmin(); /** Se e' admin, allora consenti la modifica, altrimenti no. */
		
		this.idPrenotazione = idPrenotazione;

		try {
			this.mediator = new MediatorReferto(idPrenotazione, this); /** Costruzione del mediator. */
			mediator.fillFields(); /** Raccogli tutti i dati. */
			repaint();

			/** Referti vuoti. */
			if (diagnosi.getText().equals("") && quadroClinico.getText().equals("") && conclusioniDiagnostiche.getText().equals("") && terapia.getText().equals("") && note.getText().equals("")) {
				// A report counts as not yet created only when all five text areas are still empty
				// after fillFields. The click below then leaves this screen through
				// actionPerformed, so it depends on addEvent having registered the listener and on
				// idPrenotazione being set above.
				printError("Non e' stato ancora creato nessun referto per questa prenotazione");
				tornaPrenotazione.doClick(); /** Torna alla prenotazione. */
			}
		} catch (Exception e) {
			/** Errore nel caricamento dei dati. */
			e.printStackTrace();
			printError("Errore nel caricamento dei dati del Referto, contattare un amministratore!");
		}
	}

	/**
	 * Aggiunge gli oggetti della schermata grafica.
	 */
	private void addDraw() {
		//100 -> rappresenta le distanze sui fianchi
		int innerPadding = ( (manager.getWidth() - 200) - 200) / 4; //(manager.getWidth() - 200) -> rappresenta dove posso mettere i bottoni
		// With a 1200-pixel-wide manager, innerPadding is (1200 - 400) / 4 = 200, so the five
		// 200-wide buttons start at 100, 300, 500, 700 and 900 and the last ends at 1100, leaving
		// 100 pixels on each side. Narrower windows make them overlap.
		tornaProfilo.setBounds(100, manager.getHeight() - 150, 200, 35);
		tornaPrenotazione.setBounds(100 + innerPadding, manager.getHeight() - 150, 200, 35);
		altrePrenotazioni.setBounds(100 + innerPadding * 2, manager.getHeight() - 150, 200, 35);
		modificaReferto.setBounds(100 + innerPadding * 3, manager.getHeight() - 150, 200, 35);
		stampaReferto.setBounds(100 + innerPadding * 4, manager.getHeight() - 150, 200, 35);

		this.add(tornaProfilo);
		this.add(tornaPrenotazione);
		this.add(altrePrenotazioni);
		this.add(modificaReferto);
		this.add(stampaReferto);
	}

	
	/**
	 * Disattiva il bottone di modifica se l'utente corrente non e' un amministratore.
	 */
	private void modifyDrawIfIsAdmin() {
		// Any exception while reading the current state leaves isAdmin false, so the edit button
		// ends up disabled.
		boolean isAdmin = false;
		try {
			isAdmin = autenticatore.getCurrentState().isAdmin();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (isAdmin) {
			modificaReferto.setEnabled(true);
		} else {
			modificaReferto.setEnabled(false);
		}
	}
	
	/**
	 * Imposta tutti i TextArea a non modificabili.
	 * Aggiunge gli EventListener agli oggetti.
	 */
	private void addEvent() {
		// All five text areas stay read-only here. The Modifica Referto button opens a separate
		// ModificaReferto screen.
		this.diagnosi.setEditable(false);
		this.quadroClinico.setEditable(false);
		this.conclusioniDiagnostiche.setEditable(false);
		this.terapia.setEditable(false);
		this.note.setEditable(false);
		
		/* Aggiunta EventHandler. */
		this.tornaProfilo.addActionListener(this);
		this.tornaPrenotazione.addActionListener(this);
		this.altrePrenotazioni.addActionListener(this);
		this.modificaReferto.addActionListener(this);
		this.stampaReferto.addActionListener(this);
	}
	
	/**
	 * Definisce il comportamento statico/dinamico degli oggetti della schermata grafica.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(tornaProfilo)) {
			// Each navigation builds a new screen, which loads its own data, and makes it current.
			// The loading flag is set only around that construction.
			setLoading(true);
			VisualizzaProfilo vp = new VisualizzaProfilo(manager);
			manager.setCurrentSchermata(vp);
			setLoading(false);
		}

		if (e.getSource().equals(tornaPrenotazione)) {
			setLoading(true);
			VisualizzaPrenotazione vp = new VisualizzaPrenotazione(manager, idPrenotazione);
			manager.setCurrentSchermata(vp);
			setLoading(false);
		}

		if (e.getSource().equals(altrePrenotazioni)) {
			setLoading(true);
			SchermataStorico ss = new SchermataStorico(manager);
			manager.setCurrentSchermata(ss);
			setLoading(false);
		}

		if (e.getSource().equals(modificaReferto)) {
			setLoading(true);
			ModificaReferto mr = new ModificaReferto(manager, idPrenotazione);
			manager.setCurrentSchermata(mr);
			setLoading(false);
		}
		
		/** Se e' cliccato il bottone di Stampa. */
		if (e.getSource().equals(stampaReferto)) {
			// Printing and attachment saving are exclusive. The attachment buttons are only
			// checked for events that did not come from the print button.
			try {
				mediator.print();
			} catch (Exception errore) {
				/** Problema di stampa del referto. */
				errore.printStackTrace();
				printError("Errore nelle operazioni di Stampa, contattare un amministratore!");
			}
		} else {
			/** Salvataggio su disco di un allegato. */
			for (int i = 0; i < allegatiButtons.length; i++) {
				// Button i maps to allegati element i because setAllegati fills both in the same
				// order. The pair's first value is passed to salvaAllegato, and the second only
				// names the file.
				if (e.getSource().equals(allegatiButtons[i])) {
					JFileChooser fc = new JFileChooser();
					// The tooltip holds the pair's second value and is offered as the default file
					// name in the save dialog.
					File f  = new File(allegatiButtons[i].getToolTipText() );
					fc.setSelectedFile(f);
					
					// A cancelled or closed dialog saves nothing.
					if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
						String filename = fc.getSelectedFile().getAbsolutePath();
						((MediatorReferto) mediator).salvaAllegato(allegati.elementAt(i).getFirst(), filename); /** Salvataggio allegato. */
					}
				}
			}
		}
	}
	
	/**
	 * Scrive il BoxTitle del referto.
	 * @param data La data della visita.
	 */
	public void setDataReferto(String data) {
		this.visita.setText("Referto Visita Ambulatoriale del giorno " + data);
	}
	
	/**
	 * Crea gli allegati del referto, aggiungendoli nel riquadro grafico.
	 * @param allegati Allegati contenenti le informazioni sulle immagini.
	 */
	public void setAllegati(Vector<Pair<String, String>> allegati) {
		this.allegati = allegati;
		
		// Both button collections are rebuilt on every call and sized to the new list. An empty
		// list creates no attachment buttons.
		scaricaAllegato = new Vector<JButton>();
		allegatiButtons = new JButton[allegati.size()];
		
		/* Creazione Grafica delle immagini allegate. */
		for (int i = 0; i < allegati.size(); i++) {
			JButton bottone = new JButton(new ImageIcon("immagini" + File.separator + "Load-icon.png") );
			bottone.setLayout(null);
			bottone.setToolTipText(allegati.elementAt(i).getSecond());
			scaricaAllegato.add(bottone);
			// Buttons are 50 pixels square with 5 pixels between them, starting at x 250. With
			// height 850, (850 - 350) / 5 = 100, so y = 150 + 400 + 50 + 5 = 605. Integer division
			// truncates each fifth.
			bottone.setBounds(250 + 55 * i, 150
					+ (manager.getHeight() - 150 - 200) / 5 * 4 + (manager.getHeight() - 150 - 200) / 5 / 2 + 5, 50,
					50);
			bottone.addActionListener(this);
			bottone.addMouseListener(this);
			
			this.add(bottone);
			allegatiButtons[i] = bottone; /** Aggiornamento bottoni. */
		}
	}
	
	/**
	 * Restituisce la diagnosi della visita.
	 * @return Diagnosi della visita.
	 */
	public String getDiagnosi() {
		return null;
	}
	
	/**
	 * Restituisce il quadro clinico della visita.
	 * @return Quadro clinico della visita.
	 */
	public String getQuadroClinico() {
		return null;
	}

	/**
	 * Restituisce le conclusioni diagnostiche della visita.
	 * @return Conclusioni diagnostiche della visita.
	 */
	public String getConclusioniDiagnostiche() {
		return null;
	}

	/**
	 * Restituisce la terapia della visita.
	 * @return Terapia della visita.
	 */
	public String getTerapia() {
		return null;
	}

	/**
	 * Restituisce i commenti in particolare degli infermieri.
	 * @return Commenti dell'infermiere.
	 */
	public String getNote() {
		return null;
	}

	/**
	 * Restituisce gli allegati del referto.
	 * @return Allegati del referto.
	 */
	public Vector<Pair<String, String>> getAllegati() {
		return null;
	}
	
	
	/**
	 * Restituisce il path di un allegato
	 * @param i Indice dell'allegato da recuperare
	 * @return Path assoluto all'allegato
	 */
	public String getAllegato(int i) {
		return null;
	}
	
	
	/**
	 * Restituisce la data del referto.
	 * @return Data del referto.
	 */
	public String getDataReferto() {
		return null;
	}

	/**
	 * Restituisce l'identificativo della prenotazione del referto.
	 * @return Identificatore dell'ID della prenotazione del referto.
	 */
	public String getIdPrenotazione() {
		return idPrenotazione;
	}



	@Override
	public void mousePressed(MouseEvent evento) {}

    @Override
	public void mouseReleased(MouseEvent evento) {}

    @Override
	public void mouseEntered(MouseEvent evento) {}

    @Override
	public void mouseExited(MouseEvent evento) {}

    @Override
	public void mouseClicked(MouseEvent evento) {}


}
