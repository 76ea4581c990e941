package utility;

import java.awt.Graphics2D;

/**
 * Classe di utility per l'operazione di stampa.
 */
public class PrinterUtil {

	/**
	 * Metodo che stampa una stringa dinamicamente, cioe' in righe di lunghezza limite.
	 * @param g Oggetto di disegno a dimensione due dimensioni.
	 * @param stringa Stringa da stampare con diversi A CAPO.
	 * @param x Indirizzamento x iniziale della frase.
	 * @param y Indirizzamento y iniziale della frase.
	 * @param limite Limite della stringa da stampare.
	 * @param linespace Distanza in pixel tra due righe.
	 * @return Restituisce il numero di righe scritte.
	 */
	public static int stampaStringa(Graphics2D g, String stringa, int x, int y, int limite, int linespace) {
		int count = 0;
		int linenumber = 1;
		StringBuilder valore = new StringBuilder();
		
		// Lines break after every limite characters, ignoring word boundaries, and a space that
		// would start a line is dropped. With limite 2, "ab cd" draws "ab" and "cd" at y +
		// linespace and y + 2 * linespace.
		for (int i = 0; i < stringa.length(); i++) {
			// Gli spazi all'inizio di una riga vengono saltati
			if (valore.length() > 0 || stringa.charAt(i) != ' ') {
				valore.append(stringa.charAt(i) );
				
				if (count + 1 >= limite) { // la riga contiene gia' count + 1 caratteri
					//Scrivo la riga corrente
					g.drawString(valore.toString(), x, y+linespace*linenumber);
					linenumber++;
					count = 0; //Inizio di nuovo a scrivere nella riga
					valore = new StringBuilder();
				} else {
					count++;
				}
			}
		}

		//Appendiamo l'ultimo blocco di parola
		if (valore.length() > 0) {
			g.drawString(valore.toString(), x, y + linespace * linenumber);
		}
		
		// linenumber is one past the last full line, so this returns the number of lines drawn. An
		// empty string returns 0.
		return valore.length() > 0 ? linenumber : linenumber - 1;
	}

}
