package symeNo;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Scanner;

public abstract class DBManager
{
	protected Connection conn;

	public DBManager()
	{
		try
		{
			File f = new File("databaseConnection.dat");
			Scanner scan = new Scanner(f);
			String line = scan.nextLine();
			if (line.equals(""))
				throw new Exception("File di configurazione errato");
			conn = DriverManager.getConnection("jdbc:postgresql://" + line, "ospedale", "DB_PASSWORD_PLACEHOLDER");
			scan.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public abstract String salva(HashMap<String, String> map) throws SQLException;
	public abstract HashMap<String, String> carica(String id) throws SQLException;

	public static String escapeString(String s)
	{
        // Escape di barre rovesciate e apici per l'uso all'interno di una stringa SQL
        String newstring = s.replace("\\", "\\\\");
        newstring = newstring.replace("'", "\\'");
        newstring = newstring.replace("\"", "\\\"");
        return newstring;
	}
}
