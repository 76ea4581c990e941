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
 * La classe rappresenta la schermata di modifica del referto.
 * Si occupa di permettere la modifica dei campi del referto come diagnosi quadro clinico...
 */
public class ModificaReferto extends SchermataReferto implements MouseListener {


	/** Identifica la versione.
*/
	
	private static final long serialVersionUID = 1L;

	
	protected JButton salva = new JButton("Salva Referto");
	
	private JButton annulla = new JButton("Annulla");
	
	private JButton addAllegato = new JButton("Aggiungi Allegato");

	/**
	 * One button per attachment, added in appendiAllegato.
	 */
	private Vector<JButton> scaricaAllegato = new Vector<JButton>();

	
	/**
	 * Costruttore della classe, prende come parametri il manager della schermata e l'id della prenotazione nella quale
	 * si trova. 
	 * richiede al mediator i dati del referto coinvolto connettendosi al server.
	 * 
	 * @param manager
	 * 			il ManagerSchermata che permette di cambiare schermata alla fine delle modifiche al referto.
	 * @param idPrenotazione
	 * 			l'id della prenotazione a cui appartiene il referto.
	 */
	public ModificaReferto(ManagerSchermata manager, String idPrenotazione) {
		super(manager,idPrenotazione);
		addDraw();
		addEvent();
		this.idPrenotazione = idPrenotazione;
		try{
			mediator = new MediatorReferto(idPrenotazione,this);
			mediator.fillFields();	
		}catch (Exception e) {
			e.printStackTrace();
			printError("Errore nel caricamento dei dati del Referto, contattare un amministratore!");
		}	
		repaint();
	}	

	
	/**
	 * Costruisce e aggiunge elementi grafici alla schermata.
	 */
	private void addDraw(){ 
		annulla.setBounds(100, manager.getHeight()-150, 200, 35);
		salva.setBounds(manager.getWidth()-300, manager.getHeight()-150,200, 35);
		addAllegato.setBounds(100, manager.getHeight()-235 , 200, 35);
		add(addAllegato);
		add(annulla);
		add(salva);
	}
	
	
	/**
	 * Aggiunge gli eventi ai vari elementi grafici della schermata (bottoni...) Rendo gli oggetti 
	 * text area modificabili.
	 */
	private void addEvent(){
		this.diagnosi.setEditable(true);
		this.quadroClinico.setEditable(true);
		this.conclusioniDiagnostiche.setEditable(true);
		this.terapia.setEditable(true);
		this.note.setEditable(true);
		addAllegato.addActionListener(this);
		annulla.addActionListener(this);
		salva.addActionListener(this);
		
	}
	
	
	/**
	 * Viene catturato il click dei pulsanti. Se viene premuto "Annulla" si ritorna alla schermata di visualizzazione
	 * prenotazione.
	 * Se viene premuto "Salva Referto" si richiede al mediator di notificare i dati al server e, una volta ricevuto 
	 * il consenso si procede a cambiare schermata. Se il server non riceve tutto correttamente vengono notificati errori
	 * di comunicazione con il server.
	 * Se viene premuto "Aggiungi Allegato" si trova nel File System del Computer il file da allegare al referto.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The checks are independent ifs, but an event has only one source, so at most one branch
		// runs.
		if(e.getSource().equals(annulla)){
			setLoading(true);
			VisualizzaPrenotazione vp = new VisualizzaPrenotazione(manager,idPrenotazione);
			manager.setCurrentSchermata(vp);			
			setLoading(false);
		}
		if(e.getSource().equals(salva)){	
			setLoading(true);
			// Screens are switched only after the server accepts the data. On refusal the user
			// stays here with the edits intact.
			if(this.mediator.saveFields()){
				VisualizzaReferto vr = new VisualizzaReferto(manager,idPrenotazione);
				manager.setCurrentSchermata(vr);		
			}else{
				printError("Errore nel salvataggio dei dati del Referto, contattare un amministratore!");
			}
			setLoading(false);
		}
		
		if(e.getSource().equals(addAllegato)){
			JFileChooser chooser = new JFileChooser();

			// A null parent centres the dialog on the screen.
			int returnVal = chooser.showOpenDialog(null);
		
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				String path = chooser.getSelectedFile().getAbsolutePath();
				// The attachment is only stored locally and drawn here. It reaches the server only
				// when "Salva Referto" is pressed.
				appendiAllegato(path);
			}
		}
		
	}


	/**
	 * Metodo che restituisce la data di esecuzione del referto cosi' come e' scritta dentro alla tendina relativa.
	 * 
	 * @return String - data referto
	 */
	public String getDataReferto() {
		// Strips the prefix written by setDataReferto, so both must use the identical text.
		// "...del giorno X" returns "X".
		return visita.getText().substring("Referto Visita Ambulatoriale del giorno ".length(),visita.getText().length());
	}
	

	/**
	 * Metodo che restituisce la stringa relativa al campo diagnosi nella tendina del referto
	 * 
	 * @return String - descrizione diagnosi
	 */
	public String getDiagnosi() {
		return diagnosi.getText();
	}


	/**
	 * Metodo che restituisce la stringa da inserire all'interno del referto corrispondente al campo quadro clinico
	 * che si trova nella tendina del referto
	 *
	 *@return descrizione quadro clinico
	 */
	public String getQuadroClinico() {
		return quadroClinico.getText();
	}


	/**
	 * Metodo che restituisce la stringa da inserire all'interno del referto corrispondente al campo conclusioni diagnostiche
	 * che si trova nella tendina del referto.
	 * 
	 * @return stringa relativa alla conclusione
	 */
	public String getConclusioniDiagnostiche() {
		return conclusioniDiagnostiche.getText();
	}


	/**
	 * Metodo che restituisce la stringa da inserire all'interno del referto corrispondente al campo terapia
	 * che si trova nella tendina del referto
	 *
	 * @return stringa relativa alla terapia
	 */
	public String getTerapia() {
		return terapia.getText();
	}


	/**
	 * Metodo che restituisce la stringa da inserire all'interno del referto corrispondente al campo note 
	 * che si trova nella tendina del referto
	 * 
	 * @return stringa relativa alle note
	 */
	public String getNote() {
		return note.getText();
	}
	
	
	/**
	 * Metodo che restituisce gli allegati del referto.
	 * 
	 * 
	 * @return vettore di coppie che contengono, come secondo elemento, il path dell'allegato
	 */
	public Vector<Pair<String,String>> getAllegati(){
		return allegati;
	}
	
	
	/**
	 * Non implementato in questa schermata.
	 * 
	 * 
	 * @return sempre null
	 */
	public String getAllegato(int n){
		return null;
	}
	
	
	public void setDataReferto(String data){
		visita.setText("Referto Visita Ambulatoriale del giorno "+data);
	}
	

	private void appendiAllegato(String path){
		// A new attachment has an empty first element. Only its path is known at this point.
		Pair<String,String> p = new Pair<String,String>("",path);
		allegati.add(p);
		JButton t = new JButton(new ImageIcon("immagini"+File.separator+"Save-icon.png"));
		scaricaAllegato.add(t);
		// Buttons are 50 px wide with 5 px gaps, starting at x 350. With height 800:
		// (800-350)=450, 450/5*4=360, 450/5/2=45, so y = 150+360+45+5 = 560.
		t.setBounds(350+55*(allegati.size()-1), 150+((manager.getHeight()-150-200)/5*4)+((manager.getHeight()-150-200)/5/2)+5 ,50,50);
		t.setToolTipText(path);
		add(t);
		repaint();
	}
	
	public void setAllegati(Vector<Pair<String,String>> allegati){
		this.allegati = allegati;
		scaricaAllegato = new Vector<JButton>();
		for(int i = 0; i < allegati.size(); i++){
			JButton t = new JButton(new ImageIcon("immagini"+File.separator+"Save-icon.png"));
			// Uses the same position formula as appendiAllegato, with index i, so loaded
			// attachments and newly added ones line up.
			t.setBounds(350+55*(i), 150+((manager.getHeight()-150-200)/5*4)+((manager.getHeight()-150-200)/5/2)+5 ,50,50);
			t.setToolTipText(allegati.elementAt(i).getSecond());
			add(t);
		}
	}


	@Override
	public void mouseClicked(MouseEvent event) {
		
	}


	@Override
	public void mouseEntered(MouseEvent event) {
		
	}


	@Override
	public void mouseExited(MouseEvent event) {
		
	}


	@Override
	public void mousePressed(MouseEvent event) {
		
	}


	@Override
	public void mouseReleased(MouseEvent event) {
		
	}
	
	public String getIdPrenotazione(){
		return this.idPrenotazione;
	}



	
}
