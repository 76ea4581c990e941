package symeNo;

import javax.swing.JLabel;

/**Superclasse delle schermate che mostrano i dati di un profilo:
 * contiene le etichette dei campi e i metodi con cui il MediatorProfilo li legge e li scrive.
 */
public abstract class SchermataProfilo extends Schermata {
	private static final long serialVersionUID = 1L;

	/**Etichette dei campi del profilo, il testo lo impostano le sottoclassi*/
	protected JLabel[] fields = new JLabel[14];

	/**Costruttore
	 * @param manager il manager delle schermate
	 */
	public SchermataProfilo(ManagerSchermata manager) {
		super(manager);
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new JLabel("");
		}
	}

	/**Posiziona le etichette: le prime 8 nella colonna di sinistra, le altre in quella di destra*/
	protected void putFieldsInDefaultPlace() {
		int paddingTop = 100;
		int paddingRight = manager.getWidth() / 10;
		for (int i = 0; i < fields.length; i++) {
			if (i < 8)
				fields[i].setBounds(paddingRight, paddingTop + i * 40, 150, 35);
			else
				fields[i].setBounds(manager.getWidth() / 2 + paddingRight, paddingTop + (i - 8) * 40, 150, 35);
			add(fields[i]);
		}
	}

	public abstract String getCodiceFiscale();
	public abstract void setCodiceFiscale(String cf);
	public abstract String getNome();
	public abstract void setNome(String nome);
	public abstract String getCognome();
	public abstract void setCognome(String cognome);
	public abstract String getDataDiNascita();
	public abstract void setDataDiNascita(String dataDiNascita);
	public abstract String getCellulare();
	public abstract void setCellulare(String cellulare);
	public abstract String getTelefono();
	public abstract void setTelefono(String telefono);
	public abstract String getNumeroDiEmergenza1();
	public abstract void setNumeroDiEmergenza1(String ne1);
	public abstract String getNumeroDiEmergenza2();
	public abstract void setNumeroDiEmergenza2(String ne2);
	public abstract String getComuneDiNascita();
	public abstract void setComuneDiNascita(String comuneDiNascita);
	public abstract String getComuneDiResidenza();
	public abstract void setComuneDiResidenza(String comuneDiResidenza);
	public abstract String getDomicilio();
	public abstract void setDomicilio(String domicilio);
	public abstract String getEMail();
	public abstract void setEMail(String eMail);
	/**@return il sesso come stringa ("M" o "F")*/
	public abstract String getSesso();
	/**@param sesso carattere che indica il sesso*/
	public abstract void setSesso(char sesso);
	public abstract String getPassword();
	public abstract void setPassword(String password);
}
