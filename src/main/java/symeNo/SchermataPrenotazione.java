package symeNo;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JComboBox;

import utility.Pair;

/**Questo pannello implementa le caratteristiche in comune per le prenotazioni da parte del medico
 * ed inoltre da parte del paziente
 */
public abstract class SchermataPrenotazione extends Schermata{
	private static final long serialVersionUID = 1L;

	/**Permette all'utente di inserire una data(sopratutto il giorno)
	 * fino al 31, lo sviluppatore sarà obbligato a vedere in base all'anno e al mese
	 * il corretto inserimento del giorno, per sveltire si è quindi deciso
	 * di implementare i 31 giorni
	 */
	protected String [] giorni = new String[31];
	protected JComboBox giorno;

	/**inserisco i 12 mesi in una combo box*/
	protected String [] mesi = {"gennaio", "febbraio", "marzo", "aprile", "maggio", "giugno", "luglio", "agosto", "settembre", "ottobre", "novembre", "dicembre"};
	protected JComboBox mese = new JComboBox(mesi);

	/** Contiene 10 anni a partire dall'anno corrente
	 **/
	protected String [] anni = new String[10];
	protected JComboBox anno;

	/**Costruttore
	 * @param manager  è un riferimento ad un ManagerSchermata
	 **/
	public SchermataPrenotazione(ManagerSchermata manager){
		super(manager);

		GregorianCalendar g = new GregorianCalendar();

		//inserisco i nomi dei giorni all'interno del vector
		for (int i = 0; i < giorni.length; i++){
			giorni[i] = "" + (i+1);
		}

		//nomi degli anni
		for (int i = 0; i < anni.length; i++){
			anni[i] = "" + (i+g.get(Calendar.YEAR));
		}

		//inizializzo i giorni e gli anni
		giorno = new JComboBox(giorni);
		anno = new JComboBox(anni);

		// DAY_OF_MONTH is 1-based, so 1 is subtracted to get the index. MONTH is already 0-based.
		// The year stays on its first item, the current year.
		giorno.setSelectedIndex(g.get(Calendar.DAY_OF_MONTH)-1);
		mese.setSelectedIndex(g.get(Calendar.MONTH));
	}

	/**@return reparto scelto */
	public abstract String getReparto();
	/**@param reparto reparto scelto */
	public abstract void setReparto(String reparto);


	/**@return il codice del medico scelto nella tabella Utente */
	public abstract String getIdMedicoScelto();
	/**Setta l'id del medico scelto all'interno della tabella utente
	 * @param idMedicoScelto id del medico (presente nella tabella utente)
	 */
	public abstract void setIdMedicoScelto(String idMedicoScelto);

	/**Vector dei medici presenti nel reparto
	 * @return the listaMedici
	 */
	public abstract Vector<Pair<String, String>> getListaMedici();

	/**@param listaMedici
	* the listaMedici to set
	*/
	public abstract void setListaMedici(Vector<Pair<String, String>> listaMedici);

	/**Vector per le date disponibili per il medico scelto
	 * @return the listaDate
	 */
	public abstract Vector<String> getListaDate();

	/**@param listaDate
	* the listaDate to set
	*/
	public abstract void setListaDate(Vector<String> listaDate);

	/**Vector per gli orari disponibili per il medico scelto
	 * @return the orariDate
	 */
	public abstract Vector<String> getOrariDate();

	/**@param orariDate
	* the orariDate to set
	*/
	public abstract void setOrariDate(Vector<String> orariDate);

	/** Genera la stringa contenente la data scelta dall'utente. Il formato della data è yyyy-mm-gg hh:mm
	 *
	 * @return la data nel formato indicato
	 */
	public String getDataScelta(){
		String newdata = anno.getSelectedItem() + "-";
		// Pads month and day to two digits: month index 2 gives "03". The day item equals index+1,
		// so padding by index matches the item.
		String meses = (mese.getSelectedIndex()+1 < 10 ?  "0" : "") +  (mese.getSelectedIndex()+1);
		String giornos = (giorno.getSelectedIndex()+1 < 10 ?  "0" : "") +  (giorno.getSelectedItem());


		newdata += meses+"-"+giornos;
		// The result has the form "yyyy-mm-gg " followed by whatever getOrarioScelto returns.
		return newdata + " " + getOrarioScelto();
	}

	/**Setta la data(estraendo anno, mese, giorno, orario) della ComboBox della data e del orario passandogli una stringa
	 * @param data data da scomporre
	 * */
	public void setDataScelta(String data){
		try {
			// Expects "yyyy-mm-gg hh:mm". The time is everything from character 11, after the
			// 10-character date and the space.
			String [] splitted = data.split(" ");
			splitted = splitted[0].split("-");

			int anno = Integer.parseInt(splitted[0]);
			int mese = Integer.parseInt(splitted[1]) - 1;
			int giorno = Integer.parseInt(splitted[2]) - 1;

			this.giorno.setSelectedIndex(giorno);
			this.mese.setSelectedIndex(mese);
			// If the year is not in the list, the non-editable combo keeps its current selection.
			this.anno.setSelectedItem("" + anno);

			this.setOrarioScelto(data.substring(11, data.length()));
		} catch (Exception error){
			error.printStackTrace();
		}
	}

	/**@return the orarioScelto */
	protected abstract String getOrarioScelto();

	/**Set the orarioScelto
	 *@param orario orario scelto dell'appuntamento
	 */
	protected abstract void setOrarioScelto(String orario);

	/** Getter
	 * @return richiestaPrenotazione, motivo della prenotazione
	 */
	public abstract String getRichiestaPrenotazione();

	/**Setter
	 * @param richiestaPrenotazione Setta la richiesta di prenotazione
	 */
	public abstract void setRichiestaPrenotazione(String richiestaPrenotazione);

	/**@return priorità**/
	public abstract String getPriorita();
	/**@param priorita set del campo priorità**/
	public abstract void setPriorita(String priorita);

	/** Getter
	 * @return codiceFiscale
	 */
	public abstract String getCodiceFiscale();

	/**SETTER
	 * @param codiceFiscale to set viene settato il campo del codice fiscale
	 */
	public abstract void setCodiceFiscale(String codiceFiscale);

	/** Setta nel campo "Nome e Cognome" la stringa passatagli
	 *  @param nomeECognome la stringa nel formato "nomeECognome"
	 */
	public abstract void setNomeECognome(String nomeECognome);

	/**Setta nel campo "Nome Medico" della stringa passata (creata dal nome e cognome del medico)
	 *@param nomeMedico nome e cognome del medico
	 * */
	public abstract void setNomeMedico(String nomeMedico);

	/**setta il campo referto a disponibile o nonDisponibile
	 * @param referto disponibile o nonDisponibile
	 */
	public abstract void setReferto(String referto);
}
