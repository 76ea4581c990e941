package symeNo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

/**
 * Persists bookings in tabellaPrenotazioni, mapping between the keys of hashDati and the table
 * columns by position.
 */
public class PrenotazioneDBManager extends DBManager {

	/* (non-Javadoc)
	 * @see symeNo.DBManager#salva(java.util.HashMap)
	 */
	@Override
	public String salva(HashMap<String, String> hashDati) throws SQLException {
		// Values are appended in the column order written out in updateQuery and insertQuery, so
		// reordering these steps puts values in the wrong columns. A missing Priorita or Id key
		// throws NullPointerException at its equals call.
		String idObject = new String();				//Id del dato
		String query = new String();				//Query per comporre il dato
		Vector<String> valori = new Vector<String>();	//Valori dei parametri della query
		String tmp = new String();					//Temporaneo per il parse dell'hash alla query
		String idField = new String();				//Stringa per ottenere l'id del dato
		
		/*--------------------Skeletro del dato da salvare------------------------	 
		 * |Reparto|DataRichiesta|DataConfermata|Medico|Testo|Priorita|Notificata|CodiceFiscale|
		 * -----------------------------------------------------------------*/

		tmp = hashDati.get("Reparto");
		query += parametro(valori, tmp) + ", ";
		
		tmp = hashDati.get("Data Richiesta");
		query += parametro(valori, tmp) + ", ";
		
		tmp = hashDati.get("Data Confermata");
		query += parametro(valori, tmp) + ", ";

		tmp = hashDati.get("Medico");
		query += parametro(valori, tmp) + ", ";

		tmp = hashDati.get("Testo");
		query += parametro(valori, tmp) + ", ";
		
		tmp = hashDati.get("Priorita");
		// An empty Priorita writes a SQL null literal and passes no value, so the column holds
		// null rather than an empty string.
		if (tmp.equals(""))
			query += "null" + ", ";
		else
			query += parametro(valori, tmp) + ", ";
		
		tmp = hashDati.get("Notificata");
		query += parametro(valori, tmp) + ", ";

		tmp = hashDati.get("Codice Fiscale");
		query += parametro(valori, tmp);
		//Fine della query di insert del dato
		query += ")";
		
		idField = hashDati.get("Id");
		// An empty Id means a new booking inserted with a database-assigned id; any other value
		// updates the row with that id.
		if (!idField.equals(""))
			idObject = updateQuery(query, valori, idField);
		else
			idObject = insertQuery(query, valori);
		
		return idObject;
	}

	/*
	 * To execute the update query and return the object id.
	 */
	private String updateQuery(String partialQuery, Vector<String> valori, String idField) throws SQLException {
		String totalQuery = new String();
		
		//Stabilisco la tabella sulla quale allo stesso tempo evidenzio la sequenza dei dati necessaria
		totalQuery = "UPDATE tabellaPrenotazioni SET (reparto, dataRichiesta, dataConfermata, idMedico, testo, priorita, notificata, CodiceFiscale) = (";
		totalQuery += partialQuery;
		// The WHERE clause comes after the eight SET values in the text, so its placeholder is the
		// last one.
		totalQuery += " WHERE id = " + parametro(valori, idField); //aggiero la condizione alla query sull'update

		//Eseguo l'update
		PreparedStatement stmt = prepara(totalQuery, valori, Statement.NO_GENERATED_KEYS); //Statement per l'inserimento del dato
		try {
			stmt.executeUpdate();
		} finally {
			stmt.close(); //Chiudo lo statement
		}
		
		// The given id is returned whether or not any row matched.
		return idField;
	}

	/*
	 * To execute the insert query and return the object id.
	 */
	private String insertQuery(String partialQuery, Vector<String> valori) throws SQLException {
		String finalId = new String(); //Alloco l'id finale
		String totalQuery = new String();
		// DEFAULT fills the id column, and the assigned value is read back from the generated keys
		// below.
		totalQuery = "INSERT INTO tabellaPrenotazioni VALUES (DEFAULT, "; //Stabilisco la tabella sulla quale allo stesso tempo evidenzio la sequenza dei dati necessaria
		totalQuery += partialQuery;

		//Eseguo l'inserimento
		PreparedStatement stmt = prepara(totalQuery, valori, Statement.RETURN_GENERATED_KEYS); //Statement per l'inserimento del dato
		try {
			stmt.executeUpdate();
			
			ResultSet rs = stmt.getGeneratedKeys();
			if (rs.next()){
				// finalId stays an empty string if the driver returns no generated key.
				finalId = rs.getString(1);
			}
			rs.close();
		} finally {
			stmt.close(); //Chiudo lo statement
		}
		
		return finalId;
	}

	/* (non-Javadoc)
	 * @see symeNo.DBManager#carica(java.lang.String)
	 */
	@Override
	public HashMap<String, String> carica(String id)	throws SQLException {
		HashMap<String, String> queryResult = new HashMap<String, String>();
		
		// Every key starts as an empty string so callers find all of them even when no row matches
		// id.
		queryResult.put("Id", "");
		queryResult.put("Reparto", "");
		queryResult.put("Data Richiesta", "");
		queryResult.put("Data Confermata", "");
		queryResult.put("Medico", "");
		queryResult.put("Testo", "");
		queryResult.put("Priorita", "");
	    queryResult.put("Notificata", "");
		queryResult.put("Codice Fiscale", "");
		
		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery("SELECT * FROM tabellaPrenotazioni WHERE id=" + id);
		
		/*
		 * Inizio lo scorrere della tupla letta attraverso la query. Dato che sono sicuro che ho
		 * una sola tupla non ho messo nessun controllo per verificare che ce ne siano di più de
		 * devo fare attenzione a leggere solo la prima
		 */
		
		int columnCount = rs.getMetaData().getColumnCount();

		// On the single expected row the increment makes the bound inclusive: with 9 columns it
		// becomes 10 and i runs 1 to 9.
		while (rs.next()) {
			columnCount++;
			for (int i = 1; i < columnCount; i++) {
				switch(i) {
				case 1: queryResult.put("Id", rs.getString(i));break;
				case 2: queryResult.put("Reparto", rs.getString(i));break;
				case 3: queryResult.put("Data Richiesta", rs.getString(i));break;
				case 4: queryResult.put("Data Confermata", rs.getString(i));break;
				case 5: queryResult.put("Medico", rs.getString(i));break;
				case 6: queryResult.put("Testo", rs.getString(i));break;
				case 7: queryResult.put("Priorita", rs.getString(i));break;
				// getBoolean gives false for SQL NULL, so Notificata is always "true" or "false".
				case 8: queryResult.put("Notificata", Boolean.toString(rs.getBoolean(i)));break;
				case 9: queryResult.put("Codice Fiscale", rs.getString(i));break;
				default: break;
			}
			}
		}
		
		rs.close();
		
		ResultSet newRs = st.executeQuery("SELECT id FROM tabellaReferti WHERE idPrenotazione=" + id);
		// Only the first report linked to the booking is kept; the value is "" when there is none.
		if (newRs.next()) {
			queryResult.put("Id Referto", newRs.getString(1));
		} else queryResult.put("Id Referto", "");
		
		newRs.close();
		
		st.close();
		
		return queryResult;
	}
}
