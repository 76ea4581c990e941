/*
 * Shows bookings in a read-only single-selection table and handles the buttons below it. The admin
 * flag is read first, so the layout picks which buttons to add; the mediator is created after the
 * widgets and fills the table. Back and print work without a selection. The other actions take the
 * booking id from column 0 and the fiscal code from column 1 of the selected row.
 */
package symeNo;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Schermata con l'elenco delle prenotazioni.
 */
public class SchermataStorico extends Schermata {
	private static final long serialVersionUID = 1L;

	private String[] colonne = {"Id", "Codice Fiscale", "Medico", "Reparto", "Data", "Notifica", "Referto"};
	/**
	 * Every cell reports as not editable, so the table only displays rows.
	 */
	private DefaultTableModel elenco = new DefaultTableModel(colonne, 0) {
		private static final long serialVersionUID = 1L;

		public boolean isCellEditable(int riga, int colonna) {
			return false;
		}
	};
	private JTable tabella = new JTable(elenco);
	private JScrollPane scrollTabella = new JScrollPane(tabella);

	private JButton tornaProfilo = new JButton("Torna al profilo");
	private JButton visualizzaPrenotazione = new JButton("Visualizza Prenotazione");
	private JButton visualizzaProfilo = new JButton("Visualizza Profilo");
	private JButton notificata = new JButton("Segna come notificata");
	private JButton stampa = new JButton("Stampa");

	private boolean admin = false;

	/**
	 * Costruttore
	 * @param manager il manager delle schermate
	 */
	public SchermataStorico(ManagerSchermata manager) {
		super(manager);
		try {
			// If this throws, admin stays false and the reduced button set is shown.
			admin = autenticatore.getCurrentState().isAdmin();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		addDraw();
		addEvent();
		mediator = new MediatorStorico(this);
		mediator.fillFields();
	}

	private void addDraw() {
		title.setText("Elenco Prenotazioni");
		title.setBounds(100, 50, 300, 35);
		add(title);

		tabella.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollTabella.setBounds(50, 100, manager.getWidth() - 100, manager.getHeight() - 350);
		add(scrollTabella);

		// Admins get five buttons, others three. Listeners are still added to all five buttons,
		// but unadded ones never fire.
		JButton[] bottoni = admin ? new JButton[] {tornaProfilo, visualizzaPrenotazione, visualizzaProfilo, notificata, stampa}
				: new JButton[] {tornaProfilo, visualizzaPrenotazione, stampa};
		// Buttons split the width evenly. With width 1000, admins get 900/5 = 180 px per button
		// and others 300.
		int buttonSize = (manager.getWidth() - 100) / bottoni.length;
		for (int i = 0; i < bottoni.length; i++) {
			bottoni[i].setFont(new Font("Arial", Font.PLAIN, 12));
			bottoni[i].setBounds(50 + buttonSize * i, manager.getHeight() - 200, buttonSize, 35);
			add(bottoni[i]);
		}
	}

	private void addEvent() {
		tornaProfilo.addActionListener(this);
		visualizzaPrenotazione.addActionListener(this);
		visualizzaProfilo.addActionListener(this);
		notificata.addActionListener(this);
		stampa.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(tornaProfilo)) {
			setLoading(true);
			manager.setCurrentSchermata(new VisualizzaProfilo(manager));
			setLoading(false);
			return;
		}
		if (e.getSource().equals(stampa)) {
			mediator.print();
			return;
		}
		// getSelectedRow returns -1 when nothing is selected, so the selection-based actions stop
		// with an error.
		int riga = tabella.getSelectedRow();
		if (riga == -1) {
			printError("Selezionare una prenotazione!");
			return;
		}
		// Column 0 holds the id because addElemento adds values in the order of colonne.
		String id = elenco.getValueAt(riga, 0).toString();
		setLoading(true);
		if (e.getSource().equals(visualizzaPrenotazione))
			manager.setCurrentSchermata(new VisualizzaPrenotazione(manager, id));
		if (e.getSource().equals(visualizzaProfilo))
			manager.setCurrentSchermata(new VisualizzaProfilo(manager, elenco.getValueAt(riga, 1).toString()));
		if (e.getSource().equals(notificata)) {
			((MediatorStorico) mediator).changeNotified(true, id);
			// Refilling the table after the change shows the new notification state in its row.
			mediator.fillFields();
		}
		setLoading(false);
	}

	/**Svuota l'elenco*/
	public void clearList() {
		// Removes all rows but keeps the columns.
		elenco.setRowCount(0);
	}

	/**Aggiunge una riga all'elenco*/
	public void addElemento(String id, String codiceFiscale, String medico, String reparto, String data, String notifica, String idReferto) {
		elenco.addRow(new Object[] {id, codiceFiscale, medico, reparto, data, notifica, idReferto});
	}
}
