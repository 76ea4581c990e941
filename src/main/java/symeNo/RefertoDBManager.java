package symeNo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

import utility.Pair;

/**
 * Stores reports and their attachments. The value order built in salva must match the column order
 * used by the insert and update queries.
 */
public class RefertoDBManager extends DBManager{


	public RefertoDBManager(){
		super();
	}

	/**Nella hashmap <code>hashDati</code> si trovano all'interno Id, data, anamnesi, quadro clinico,
	 * conclusioni diagnostiche, terapia, note e id della prenotazione. All'interno del Vector <code>allegati</code> invece si trovano ogni
	 * allegato, dove nel primo campo della Pair si trova l'id del'allegato nel DB, mentre nel secondo campo si trova il path nell'hard disk.
	 * Se il campo Id è vuoto il referto viene inserito, altrimenti viene aggiornato.
	 */
	public String salva(HashMap<String,String> hashDati, Vector<Pair<String,String>> allegati) throws SQLException, IOException{

		String idObject = new String();
		String query = new String(); //query parziale
		Vector<String> valori = new Vector<String>(); //valori dei parametri della query
		String tmp = new String(); //tmp per controllare i valori della hashmap
		String idField;

		// The Id key must be present. An empty value inserts a new row, anything else updates that
		// id.
		idField = hashDati.get("Id");

		//data
		tmp = hashDati.get("Data");
		query += parametro(valori, tmp) + ", ";

		//Anamnesi
		tmp = hashDati.get("Anamnesi");
		query += parametro(valori, tmp) + ", ";

		//Quadro Clinico
		tmp = hashDati.get("Quadro Clinico");
		query += parametro(valori, tmp) + ", ";

		//conclusioni Diagnostiche
		tmp = hashDati.get("Conclusioni Diagnostiche");
		query += parametro(valori, tmp) + ", ";

		//terapia
		tmp = hashDati.get("Terapia");
		query += parametro(valori, tmp) + ", ";

		//note
		tmp = hashDati.get("Note");
		// An empty note is written as SQL null and adds no parameter, so valori then holds 5
		// values instead of 6.
		if (tmp.equals("")){
			query += "null, ";
		} else {
			query += parametro(valori, tmp) + ", ";
		}

		//id della prenotazione che lega il referto con il paziente
		tmp = hashDati.get("Id Prenotazione");
		// The booking id is written into the query as an integer literal rather than a parameter.
		// parseInt throws NumberFormatException unless the trimmed text is numeric: " 12 " becomes
		// 12.
		query += Integer.parseInt(tmp.trim());

		// Closes the value list opened by the prefix in insertQuery or updateQuery.
		query += ")"; //chiudo la query

		//controllo se l'oggetto è già presente in persitency
		if (!idField.equals("")){
			//modifica dell'oggetto

			idObject = updateQuery(query,valori,idField);
		} else {
			//salvataggio dell'oggetto
			idObject = insertQuery(query,valori);
		}

		//Salvataggio degli altri allegati
		for (Pair<String,String> p : allegati){
			//Se il primo campo della pair è vuoto vuol dire che non è già stato salvato sul db, quindi provvidiamo a salvarlo
			if (p.getFirst().equals("")){
				// Only attachments without a DB id are inserted. Stored ones are skipped, and none
				// are deleted here.
				insertAttachment(p,idObject);
			}

		}
		return idObject;
	}

	/**Metodo che inserisce l'allegato nel DB
	 * @param allegato PAir dove nel primo campo si trova l'id nel db (sarà vuoto) mentre nel secondo si trova il path
	 * @param idReferto id del referto ai quali andrà associato
	 * @throws SQLException problemi
	 * @throws IOException file non trovato o non leggibile
	 */
	private void insertAttachment(Pair<String, String> allegato, String idReferto) throws SQLException, IOException {

		//separo il path al file dal nome del file
		String filePath = allegato.getSecond();
		String fileName = new String();
		int length=0;
		// Splits on both / and \, so "C:\dir/a.pdf" gives "a.pdf".
		String [] temp = filePath.split("[/\\\\]");
		length = temp.length;
		length--;
		fileName = temp[length];

		//apro il file
		File attachment = new File(filePath);
		// A missing or unreadable file throws here, before any statement is prepared.
		FileInputStream fileStream = new FileInputStream(attachment);

		//Query
		PreparedStatement pre = conn.prepareStatement("INSERT INTO tabellaAllegati VALUES(DEFAULT, ?, ?, ?)");
		try {
			// idReferto must be numeric. If insertQuery got no generated key it is empty, and
			// parseInt throws.
			int idR = Integer.parseInt(idReferto);
			pre.setInt(1, idR);
			pre.setBinaryStream(2, fileStream, (int)attachment.length());
			pre.setString(3, fileName);
			pre.executeUpdate();
		} finally {
			pre.close();
			fileStream.close();
		}
	}

	/**Fa l'aggiornamento del referto di base al suo id
	 * @param partialQuery query parziale
	 * @param valori valori dei parametri della query parziale
	 * @param idField id in cui modificare
	 * @return lo stesso id passato come campo
	 * @throws SQLException
	 */
	private String updateQuery(String partialQuery, Vector<String> valori, String idField) throws SQLException {
		String totalQuery = new String();

		// The seven columns take the values in the order salva built them.
		totalQuery = "UPDATE tabellaReferti" +
				" SET (data, diagnosi, quadroClinico, conclusioniDiagnostiche, terapia, note, idPrenotazione) = (";
		totalQuery += partialQuery;
		totalQuery+= " WHERE id = ?";

		PreparedStatement stmt = prepara(totalQuery, valori, Statement.NO_GENERATED_KEYS);
		// Parameters are numbered from 1 and the values come first, so the id goes last. With 6
		// values it is parameter 7, and with an empty note it is 6.
		stmt.setInt(valori.size() + 1, Integer.parseInt(idField.trim()));
		stmt.executeUpdate();
		stmt.close();

		return idField;
	}

	/**Creazione di una tupla di refertoDB, ritorna
	 * l'id della tupla in caso di successo.
	 * @param partialQuery query parziale
	 * @param valori valori dei parametri della query parziale
	 * @return l'id del referto (del DB) appena inserito
	 * @throws SQLException
	 */
	private String insertQuery(String partialQuery, Vector<String> valori) throws SQLException {
		String finalId = new String();
		String totalQuery = new String();

		// Relies on the table's column order, with the id first and generated by DEFAULT.
		totalQuery = "INSERT INTO tabellaReferti VALUES (DEFAULT, ";
		totalQuery += partialQuery;

		PreparedStatement stmt = prepara(totalQuery, valori, Statement.RETURN_GENERATED_KEYS);
		stmt.executeUpdate();
		ResultSet rs = stmt.getGeneratedKeys();

		// Returns an empty string if the driver gives back no generated key.
		if (rs.next()){
			finalId = rs.getString(1);
		}

		rs.close();
		stmt.close();

		return finalId;
	}

	/**
	 * @param id id della prenotazione a cui è legato il referto da caricare
	 * @return HashMap con i dati
	 */
	@Override
	public HashMap<String,String> carica(String id) throws SQLException {
		// Every key is pre-filled so callers get empty strings when the booking has no report.
		HashMap<String,String> queryResult = new HashMap<String,String>();
		queryResult.put("Id",new String());
		queryResult.put("Data",new String());
		queryResult.put("Anamnesi",new String());
		queryResult.put("Quadro Clinico",new String());
		queryResult.put("Conclusioni Diagnostiche",new String());
		queryResult.put("Terapia",new String());
		queryResult.put("Note",new String());
		queryResult.put("Id Prenotazione", new String());

		int idPrenotazione = Integer.parseInt(id.trim());
		PreparedStatement st = conn.prepareStatement("SELECT * FROM tabellaReferti WHERE idPrenotazione=?");
		st.setInt(1, idPrenotazione);
		ResultSet rs = st.executeQuery();
		int columnCount = rs.getMetaData().getColumnCount();

		while (rs.next()){
			// Raising the count makes i run from 1 up to the original column count. Only columns
			// 1..7 are read. With several rows, the last row's values are kept.
			columnCount++;
			for(int i = 1; i < columnCount; i++){
				switch (i) {
				case 1:
					queryResult.put("Id",rs.getString(i));
					break;

				case 2:
					queryResult.put("Data",rs.getString(i));
					break;

				case 3:
					queryResult.put("Anamnesi",rs.getString(i));
					break;

				case 4:
					queryResult.put("Quadro Clinico",rs.getString(i));
					break;

				case 5:
					queryResult.put("Conclusioni Diagnostiche",rs.getString(i));
					break;

				case 6:
					queryResult.put("Terapia",rs.getString(i));
					break;

				case 7:
					// getString returns null for an SQL null note, so "Note" can map to null.
					queryResult.put("Note",rs.getString(i));
					break;
				}


			}
		}
		rs.close();
		st.close();


		// The booking id is the one passed in, not one read from the row.
		queryResult.put("Id Prenotazione", id);


		//aggiungo i dati con l'id della prenotaione scelta
		PreparedStatement st2 = conn.prepareStatement("SELECT codiceFiscale FROM tabellaPrenotazioni WHERE id=?");
		st2.setInt(1, idPrenotazione);
		ResultSet rs2 = st2.executeQuery();

		while(rs2.next()){
			// "Codice Fiscale" is present only if the booking exists.
			queryResult.put("Codice Fiscale", rs2.getString("codicefiscale"));
		}
		rs2.close();
		st2.close();

		return queryResult;
	}

	/**@param idReferto id associato al referto
	 * @return Vector<Pair<String,String>>, nel primo campo l'id seguito dal nome del file
	 * @throws SQLException, IOException
	 */
	public Vector<Pair<String,String>> caricaAllegati(String idReferto) throws SQLException, IOException{

		Vector<Pair<String,String>> storeResult = new Vector<Pair<String,String>>();

		PreparedStatement st = conn.prepareStatement("SELECT * FROM tabellaAllegati WHERE idReferto=?");
		st.setInt(1, Integer.parseInt(idReferto.trim()));
		ResultSet rs = st.executeQuery();

		while(rs.next()) {
			// The first field is the DB id and the second is the file name, not a path. Loaded
			// attachments therefore have an id and are skipped by salva.
			String part1 = rs.getString("id");
			String part2 = rs.getString("nomeFile");
			Pair couple = new Pair<String, String>(part1,part2);
			storeResult.add(couple);
		}
		rs.close();
		st.close();

		return storeResult;
	}

	/**Export indicando il path assoluto del file specificando anche il nome del file
	 * @param idAllegato allegato
	 * @param toPath path e nome del file da esportare
	 * @return true se è andata a buon fine
	 * @throws SQLException
	 * @throws IOException
	 */
	public boolean esportaAllegato(String idAllegato, String toPath) throws SQLException, IOException{
		// Also returns true when no attachment has that id.
		boolean result=true;

		PreparedStatement st = conn.prepareStatement("SELECT * FROM tabellaAllegati WHERE id=?");
		st.setInt(1, Integer.parseInt(idAllegato.trim()));
		ResultSet rs = st.executeQuery();
		while(rs.next())
		{
			// Column 3 holds the file content, matching the insert order: id, idReferto, content,
			// file name.
			InputStream is = rs.getBinaryStream(3);

			byte[] bytes = new byte[4096];
			File file = new File(toPath);
			if(!file.exists())
				file.createNewFile();
			// An existing file at toPath is truncated and overwritten.
			FileOutputStream fos = new FileOutputStream(file);
			int read = 0;
			try {
				while((read = is.read(bytes)) != -1)
				{
					fos.write(bytes, 0, read);
				}
			} catch (Exception e){
				e.printStackTrace();
				result = false;
			}

			fos.flush();
			fos.close();
			is.close();
		}
		rs.close();
		st.close();
		return result;
	}

	@Override
	public String salva(HashMap<String, String> hashDati) throws SQLException {
		return null;
	}
}
