package symeNo;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;
import java.util.Vector;

/**
 * Singleton with its own connection, opened the same way as in DBManager; reads booking ids.
 */
public class DBStorico
{
	private Connection conn;
	private static DBStorico istance;
			
	private DBStorico()
	{
		try (Scanner scan = new Scanner(new File("databaseConnection.dat")))
		{
			String line = scan.nextLine();
			if (line.equals(""))
				throw new Exception("File di configurazione errato");
			conn = DriverManager.getConnection("jdbc:postgresql://" + line, "ospedale", "DB_PASSWORD_PLACEHOLDER");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static DBStorico getInstance()
	{
		if (istance == null)
			istance = new DBStorico();	
		
		return istance;
	}

	/**
	 * When isAdmin is true, cdf is not used. Returns an empty array when no booking matches.
	 */
	public String[] carica (boolean isAdmin, String cdf) throws SQLException 
	{
		String idReservation;
		Vector<String> result = new Vector<String>(); //variabile di ritorno
		
		if(isAdmin)
		{
			// L'utente e' un amministratore: pertanto utilizziamo una query che recuperi l'id di ogni prenotazione,
			// senza distinzioni tra i profili degli utenti.
			
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery("SELECT id FROM tabellaPrenotazioni");
			while (rs.next())
			{
				idReservation = rs.getString("id");
				result.add(idReservation);
			}
			rs.close();
			st.close();
		}		
		else
		{
			// L'utente non e' un amministratore: la query dovra' recuperare gli id di tutte le prenotazioni
			// effettuate dall'utente il cui identificativo e' pari al codice fiscale.
			PreparedStatement st = conn.prepareStatement("SELECT id FROM tabellaPrenotazioni WHERE codicefiscale = ?");
			st.setString(1, cdf);
			ResultSet rs = st.executeQuery();
			
			while (rs.next())
			{
				idReservation = rs.getString("id");
				result.add(idReservation);
			}
			rs.close();
			st.close();
		}
		
		// Ids keep the order in which the query returned them.
		String[] finalResult = new String[result.size()];
		result.copyInto(finalResult);
		
		//ritorno il risultato
		
		return finalResult;
	}
}
