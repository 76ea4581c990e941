package symeNo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

public class PrenotazioneDBManager extends DBManager {

	/* (non-Javadoc)
	 * @see symeNo.DBManager#salva(java.util.HashMap)
	 */
	@Override
	public String salva(HashMap<String, String> hashDati) throws SQLException {
		String idObject = new String();				//Id del dato
		String query = new String();				//Query per comporre il dato
		String tmp = new String();					//Temporaneo per il parse dell'hash alla query
		String idField = new String();				//Stringa per ottenere l'id del dato
		
		/*--------------------Skeletro del dato da salvare------------------------	 
		 * |Reparto|DataRichiesta|DataConfermata|Medico|Testo|Priorita|Notificata|CodiceFiscale|
		 * -----------------------------------------------------------------*/

		tmp = escapeString(hashDati.get("Reparto"));
		query += "'" + tmp + "'" + ", ";
		
		tmp = escapeString(hashDati.get("Data Richiesta"));
		query += "'" + tmp + "'" + ", ";
		
		tmp = escapeString(hashDati.get("Data Confermata"));
		query += "'" + tmp + "'" + ", ";

		tmp = escapeString(hashDati.get("Medico"));
		query += tmp + ", ";

		tmp = escapeString(hashDati.get("Testo"));
		query += "'" + tmp + "'" + ", ";
		
		tmp = escapeString(hashDati.get("Priorita"));
		if (tmp.equals(""))
			query += "null" + ", ";
		else
			query += "'" + tmp + "'" + ", ";
		
		tmp = escapeString(hashDati.get("Notificata"));
		query += tmp + ", ";

		tmp = escapeString(hashDati.get("Codice Fiscale"));
		query += "'" + tmp + "'" ;
		//Fine della query di insert del dato
		query += ")";
		
		idField = escapeString(hashDati.get("Id"));
		if (!idField.equals(""))
			idObject = updateQuery(query, idField);
		else
			idObject = insertQuery(query);
		
		return idObject;
	}

	/*
	 * To execute the update query and return the object id.
	 */
	private String updateQuery(String partialQuery, String idField) throws SQLException {
		String totalQuery = new String();
		
		//Stabilisco la tabella sulla quale allo stesso tempo evidenzio la sequenza dei dati necessaria
		totalQuery = "UPDATE tabellaPrenotazioni SET (reparto, dataRichiesta, dataConfermata, idMedico, testo, priorita, notificata, CodiceFiscale) = (";
		totalQuery += partialQuery;
		totalQuery += " WHERE id = " + idField; //aggiero la condizione alla query sull'update

		//Eseguo l'update
		Statement stmt = conn.createStatement(); //Statement per l'inserimento del dato
		stmt.executeUpdate(totalQuery);
		
		stmt.close(); //Chiudo lo statement
		
		return idField;
	}

	/*
	 * To execute the insert query and return the object id.
	 */
	private String insertQuery(String partialQuery) throws SQLException {
		String finalId = new String(); //Alloco l'id finale
		String totalQuery = new String();
		totalQuery = "INSERT INTO tabellaPrenotazioni VALUES (DEFAULT, "; //Stabilisco la tabella sulla quale allo stesso tempo evidenzio la sequenza dei dati necessaria
		totalQuery += partialQuery;

		//Eseguo l'inserimento
		Statement stmt = conn.createStatement(); //Statement per l'inserimento del dato
		stmt.executeUpdate(totalQuery, Statement.RETURN_GENERATED_KEYS);
		
		ResultSet rs = stmt.getGeneratedKeys();
        if (rs.next()){
            finalId = rs.getString(1);
        }
        rs.close();
		
		stmt.close(); //Chiudo lo statement
		
		return finalId;
	}

	/* (non-Javadoc)
	 * @see symeNo.DBManager#carica(java.lang.String)
	 */
	@Override
	public HashMap<String, String> carica(String id)	throws SQLException {
		HashMap<String, String> queryResult = new HashMap<String, String>();
		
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
				case 8: queryResult.put("Notificata", Boolean.toString(rs.getBoolean(i)));break;
				case 9: queryResult.put("Codice Fiscale", rs.getString(i));break;
				default: break;
			}
			}
		}
		
		rs.close();
		
		ResultSet newRs = st.executeQuery("SELECT id FROM tabellaReferti WHERE idPrenotazione=" + id);
		if (newRs.next()) {
			queryResult.put("Id Referto", newRs.getString(1));
		} else queryResult.put("Id Referto", "");
		
		newRs.close();
		
		st.close();
		
		return queryResult;
	}
}
