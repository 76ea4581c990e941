package symeNo;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

/**
 * La classe Medico rappresenta un medico.
 * All'interno del software un oggetto di questa classe identifica
 * il medico nelle prenotazioni.
 * Inoltre permette di recuperare i suoi turni nel reparto.
 *
 */
public class Medico {
	private String nome = "";
	private String cognome = "";
	private String titolo = "";
	private String reparto = "";
	private String id;
	
	/**
	 * Costruttore di default.
	 */
	public Medico() {
		this.setNome("");
		this.setCognome("");
		this.setTitolo("");
		this.setReparto("");
		this.setId("");
	}
	
	/**
	 * Costruttore dato l'ID.
	 * Richiede l'ID da ricercare per istanziare l'oggetto.
	 * 
	 * @param id codice del medico da recuperare
	 */
	public Medico(String id){
		// A database error ends the application. Keys missing from the map leave the matching
		// field null.
		HashMap<String, String> dati=null;
		try {
			dati = DBMedici.getInstance().carica(id);
		} catch (SQLException e) {
			e.printStackTrace();
			System.exit(0);
		}
		this.setNome(dati.get("Nome"));
		this.setCognome(dati.get("Cognome"));
		this.setTitolo(dati.get("Titolo"));
		this.setReparto(dati.get("Reparto"));
		this.setId(dati.get("Id"));
	}
	
	/**
	 * metodo statico che recupera tutti i medici presenti in un reparto
	 * 
	 * @param reparto - reparto da considerare
	 * @return String[] lista dei medici nel reparto
	 */
	public static String[] getAllMedici(String reparto){
		// A database error ends the application. Otherwise the ids returned are the ones passed
		// back to Medico(String) in MediatorPrenotazione.
		String[] medici=null;
		try {
			medici = DBMedici.getInstance().ottieniID(reparto);
		} catch (SQLException e) {
			e.printStackTrace();
			System.exit(0);
		}
		return medici;
	}
	
	/**
	 * Setter e getter della variabile interna nome
	 * 
	 * @return nome del medico
	 */
	public String getNome() {
		return nome;
	}
	/**
	 * Setter e getter della variabile interna nome
	 * 
	 * @param nome - nome del medico
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}
	/**
	 * Setter e getter della variabile interna cognome
	 * 
	 * @return cognome del medico
	 */
	public String getCognome() {
		return cognome;
	}
	/**
	 * Setter e getter della variabile interna cognome
	 * 
	 * @param cognome del medico
	 */
	public void setCognome(String cognome) {
		this.cognome = cognome;
	}
	/**
	 * Setter e getter della variabile interna titolo
	 * 
	 * @return titolo del medico
	 */
	public String getTitolo() {
		return titolo;
	}	
	/**
	 * Setter e getter della variabile interna titolo
	 * 
	 * @param titolo del medico
	 */
	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}
	/**
	 * Setter e getter della variabile interna reparto
	 * 
	 * @return reparto del medico
	 */
	public String getReparto() {
		return reparto;
	}
	/**
	 * Setter e getter della variabile interna reparto
	 * 
	 * @param reparto - reparto del medico a cui impostare
	 */
	public void setReparto(String reparto) {
		this.reparto = reparto;
	}
	/**
	 * Setter e getter della variabile interna id
	 * 
	 * @return id del medico
	 */
	public String getId() {
		return id;
	}
	/**
	 * Setter e getter della variabile interna id
	 * 
	 * @param id - id del medico da impostare
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Funzione per la lettura dal database dei turni del medico.
	 * 
	 * @return int[] - array con le informazioni dei turni (giorno senza data)
	 */
	public int[]getGiorni(){
		Integer[] temp=null;
		try {
			temp = DBMedici.getInstance().caricaTurni(this.id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The stored shift days are copied into a plain int array, the same form as the Calendar
		// weekday array passed to setSettimana.
		int[] giorni = new int[temp.length];
		for (int i=0; i<temp.length; i++)
			giorni[i] = temp[i];
		return giorni;
	}
	
	/**
	 * Funzione per la lettura dal database dei turni del medico.
	 * 
	 * @param data - data da considerare
	 * @return Vector<String> - fasce orarie disponibili
	 */
	public Vector<String>getOrariInData(String data){
		// Any exception is only printed. The caller then receives null.
		Vector<String> orari=null;
		try {
			orari=DBMedici.getInstance().ottieniTurniDisponibili(data, this.id);
		} catch (Exception errore) {
			errore.printStackTrace();
		}
		return orari;
	}
	
	/**
	 * Metodo get che ritorna nome e cognome.
	 * 
	 * @return String - nome e cognome
	 */
	@Override
	public String toString(){
		// This is the doctor's display label in screens, the history list and e-mails.
		return this.nome + " " + this.cognome;
	}
	
}
