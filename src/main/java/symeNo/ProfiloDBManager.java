package symeNo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

/**
 * Persists profiles in tabellaProfili, keyed by codice fiscale instead of a generated id.
 */
public class ProfiloDBManager extends DBManager {

	/* (non-Javadoc)
	 * @see symeNo.DBManager#salva(java.util.HashMap)
	 */
	@Override
	public String salva(HashMap<String, String> hashDati) throws SQLException {
		String idObject = new String();				//Id del dato
		String query = new String();				//Query per comporre il dato
		Vector<String> valori = new Vector<String>();	//Valori dei parametri della query
		String tmp = new String();					//Temporaneo per il parse dell'hash alla query
		String idField = new String();				//Stringa per ottenere l'id del dato
		String idProfilo = hashDati.get("Codice Fiscale");		//l'id del dato
		// parseBoolean yields false for a missing key or any value other than "true" (in any
		// case), so those take the update path.
		boolean isNuovo = Boolean.parseBoolean(hashDati.get("Nuovo")); //Venfica se sia nuovo
		
		/*--------------------Skeletro del dato da salvare------------------------	 
		 * |codiceFiscale|nome|cognome|dataNascita|telefonoCellulare|telefonoFisso|telefonoEmergenza1|telefonoEmergenza2|comuneNascita|residenza|domicilio|email|sesso|admin|password|
		 * -----------------------------------------------------------------*/

		tmp = hashDati.get("Nome");
		// Values follow the column order listed in updateQuery. codiceFiscale is left out here and
		// is prepended only on insert.
		query += parametro(valori, tmp) + ", ";
		
		tmp = hashDati.get("Cognome");
		query += parametro(valori, tmp) + ", ";
		
		tmp = hashDati.get("Data Di Nascita");
		query += parametro(valori, tmp) + ", ";

		tmp = hashDati.get("Telefono Cellulare");
		query += parametro(valori, tmp) + ", ";

		tmp = hashDati.get("Telefono Fisso");
		query += parametro(valori, tmp) + ", ";
		
		tmp = hashDati.get("Telefono Di Emergenza1");
		// An empty number becomes a SQL null literal with no value passed, so the column holds
		// null rather than "". A missing key throws NullPointerException.
		if (tmp.equals(""))
			query += "null" + ", ";
		else 
			query += parametro(valori, tmp) + ", ";
		
		tmp = hashDati.get("Telefono Di Emergenza2");
		if (tmp.equals(""))
			query += "null" + ", ";
		else
			query += parametro(valori, tmp) + ", ";
		
		tmp = hashDati.get("Comune Di Nascita");
		query += parametro(valori, tmp) + ", ";
		
		tmp = hashDati.get("Residenza");
		query += parametro(valori, tmp) + ", ";
		
		tmp = hashDati.get("Domicilio");
		query += parametro(valori, tmp) + ", ";
		
		tmp = hashDati.get("Email");
		query += parametro(valori, tmp) + ", ";
		
		// Sesso is stored lowercased. A missing Sesso key throws NullPointerException here.
		tmp = hashDati.get("Sesso").toLowerCase();
		query += parametro(valori, tmp) + ", ";
		
		tmp = hashDati.get("Admin");
		query += parametro(valori, tmp) + ", ";
		
		tmp = hashDati.get("Password");
		query += parametro(valori, tmp) + " ";
		
		//Fine della query di insert del dato
		query += ")";
		
		if (isNuovo) {
			tmp = hashDati.get("Codice Fiscale");
			// On insert codiceFiscale is the first column, so a leading placeholder goes into the
			// text and its value goes to index 0 of valori to match.
			query = "?, " + query;
			valori.add(0, tmp);
			idObject = insertQuery(query, valori, idProfilo);			
		} else {
			// The update never changes codiceFiscale; it only selects the row to change.
			idObject = updateQuery(query, valori, idProfilo);
		}
		
		return idObject;
	}

	/*
	 * To execute the update query and return the object id.
	 */
	private String updateQuery(String partialQuery, Vector<String> valori, String idField) throws SQLException {
		String totalQuery = new String();
		
		//Stabilisco la tabella sulla quale allo stesso tempo evidenzio la sequenza dei dati necessaria
		totalQuery = "UPDATE tabellaProfili SET (nome, cognome, dataNascita, telefonoCellulare, telefonoFisso, telefonoEmergenza1, telefonoEmergenza2, comuneNascita, residenza, domicilio, email, sesso, admin, password) = (";
		totalQuery += partialQuery;
		// The WHERE placeholder comes after the fourteen SET placeholders in the text.
		totalQuery += " WHERE codiceFiscale = " + parametro(valori, idField); //aggiero la condizione alla query sull'update

		//Eseguo l'update
		PreparedStatement stmt = prepara(totalQuery, valori, Statement.NO_GENERATED_KEYS); //Statement per l'inserimento del dato
		try {
			stmt.executeUpdate();
		} finally {
			stmt.close(); //Chiudo lo statement
		}
		
		return idField;
	}

	/*
	 * To execute the insert query and return the object id.
	 */
	private String insertQuery(String partialQuery, Vector<String> valori, String finalId) throws SQLException {
		String totalQuery = new String();
		totalQuery = "INSERT INTO tabellaProfili VALUES (";
		totalQuery += partialQuery;

		//Eseguo l'inserimento
		PreparedStatement stmt = prepara(totalQuery, valori, Statement.NO_GENERATED_KEYS); //Statement per l'inserimento del dato
		try {
			stmt.executeUpdate();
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
		
		// All keys start empty so callers find every one even when no profile matches.
		queryResult.put("Codice Fiscale", "");
		queryResult.put("Nome", "");
		queryResult.put("Cognome", "");
		queryResult.put("Data Di Nascita", "");
		queryResult.put("Telefono Cellulare", "");
		queryResult.put("Telefono Fisso", "");
		queryResult.put("Telefono Di Emergenza1", "");
		queryResult.put("Telefono Di Emergenza2", "");
		queryResult.put("Comune Di Nascita", "");
		queryResult.put("Residenza", "");
		queryResult.put("Domicilio", "");
		queryResult.put("Email", "");
		queryResult.put("Sesso", "");
		queryResult.put("Admin", "");
		queryResult.put("Password", "");
		
		// The id is bound as a parameter rather than joined into the query text.
		PreparedStatement st = conn.prepareStatement("SELECT * FROM tabellaProfili WHERE codiceFiscale=?");
		st.setString(1, id);
		ResultSet rs = st.executeQuery();
		
		/*
		 * Inizio lo scorrere della tupla letta attraverso la query. Dato che sono sicuro che ho
		 * una sola tupla non ho messo nessun controllo per verificare che ce ne siano di più de
		 * devo fare attenzione a leggere solo la prima
		 */
		
		int columnCount = rs.getMetaData().getColumnCount();

		while (rs.next()) {
			// On the single expected row the bound becomes inclusive: with 15 columns it becomes
			// 16 and i runs 1 to 15.
			columnCount++;
			for (int i = 1; i < columnCount; i++) {
				switch(i) {
					case 1: queryResult.put("Codice Fiscale", rs.getString(i));break;
					case 2: queryResult.put("Nome", rs.getString(i));break;
					case 3: queryResult.put("Cognome", rs.getString(i));break;
					case 4: queryResult.put("Data Di Nascita", rs.getString(i));break;
					case 5: queryResult.put("Telefono Cellulare", rs.getString(i));break;
					case 6: queryResult.put("Telefono Fisso", rs.getString(i));break;
					case 7: queryResult.put("Telefono Di Emergenza1", rs.getString(i));break;
					case 8: queryResult.put("Telefono Di Emergenza2", rs.getString(i));break;
					case 9: queryResult.put("Comune Di Nascita", rs.getString(i));break;
					case 10: queryResult.put("Residenza", rs.getString(i));break;
					case 11: queryResult.put("Domicilio", rs.getString(i));break;
					case 12: queryResult.put("Email", rs.getString(i));break;
					case 13: queryResult.put("Sesso", rs.getString(i));break;
					// getBoolean gives false for SQL NULL, so Admin is always "true" or "false".
					case 14: queryResult.put("Admin", Boolean.toString(rs.getBoolean(i)));
					break;
					case 15: queryResult.put("Password", rs.getString(i));
					break;
					
					default: break;
				}
			}
		}
		
		rs.close();
		st.close();
		
		return queryResult;
	}
}
