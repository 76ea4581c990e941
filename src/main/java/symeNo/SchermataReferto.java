package symeNo;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import utility.Pair;

/**Superclasse delle schermate del referto: contiene l'intestazione della visita,
 * il nome del paziente e i cinque campi di testo del referto.
 */
public abstract class SchermataReferto extends Schermata {
	private static final long serialVersionUID = 1L;

	protected String idPrenotazione;
	protected JLabel visita = new JLabel("Referto Visita Ambulatoriale del giorno ");
	protected JLabel nomeECognome = new JLabel("");
	protected JTextArea diagnosi = new JTextArea();
	protected JTextArea quadroClinico = new JTextArea();
	protected JTextArea conclusioniDiagnostiche = new JTextArea();
	protected JTextArea terapia = new JTextArea();
	protected JTextArea note = new JTextArea();
	/**Allegati del referto: id nel database (vuoto se non ancora salvato) e nome o path del file*/
	protected Vector<Pair<String, String>> allegati = new Vector<Pair<String, String>>();

	/**Costruttore
	 * @param manager il manager delle schermate
	 * @param idPrenotazione id della prenotazione a cui appartiene il referto
	 */
	public SchermataReferto(ManagerSchermata manager, String idPrenotazione) {
		super(manager);
		this.idPrenotazione = idPrenotazione;
		addDraw();
	}

	/**Disegna intestazione e campi: ogni campo occupa una fascia da y=150 a height-200,
	 * la meta' bassa dell'ultima fascia resta libera per i bottoni degli allegati.
	 */
	private void addDraw() {
		visita.setBounds(100, 50, 600, 35);
		nomeECognome.setBounds(100, 100, 600, 35);
		add(visita);
		add(nomeECognome);

		String[] etichette = {"Anamnesi", "Quadro Clinico", "Conclusioni Diagnostiche", "Terapia", "Note"};
		JTextArea[] campi = {diagnosi, quadroClinico, conclusioniDiagnostiche, terapia, note};
		int fascia = (manager.getHeight() - 150 - 200) / 5;
		for (int i = 0; i < campi.length; i++) {
			JLabel etichetta = new JLabel(etichette[i]);
			etichetta.setBounds(100, 150 + fascia * i, 200, 25);
			add(etichetta);
			JScrollPane scroll = new JScrollPane(campi[i]);
			scroll.setBounds(300, 150 + fascia * i, manager.getWidth() - 400, (i < 4 ? fascia : fascia / 2) - 5);
			add(scroll);
		}
	}

	public void setDiagnosi(String diagnosi) {
		this.diagnosi.setText(diagnosi);
	}

	public void setQuadroClinico(String quadroClinico) {
		this.quadroClinico.setText(quadroClinico);
	}

	public void setConclusioniDiagnosiche(String conclusioniDiagnostiche) {
		this.conclusioniDiagnostiche.setText(conclusioniDiagnostiche);
	}

	public void setTerapia(String terapia) {
		this.terapia.setText(terapia);
	}

	public void setNote(String note) {
		this.note.setText(note);
	}

	public void setNomeECognome(String nomeECognome) {
		this.nomeECognome.setText("Paziente: " + nomeECognome);
	}

	public abstract void setDataReferto(String data);
	public abstract void setAllegati(Vector<Pair<String, String>> allegati);
	public abstract String getDataReferto();
	public abstract String getDiagnosi();
	public abstract String getQuadroClinico();
	public abstract String getConclusioniDiagnostiche();
	public abstract String getTerapia();
	public abstract String getNote();
	public abstract Vector<Pair<String, String>> getAllegati();
}
