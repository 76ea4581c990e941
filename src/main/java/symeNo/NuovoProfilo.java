/*
 * A Swing registration form collects a new user's personal data, checks each field as the user
 * leaves it, and saves the profile. The constructor lays out the inputs, loads the privacy notice
 * from a file and wires the listeners. On leaving a field, focusLost runs that field's check and
 * updates a status label beside it through setDecorated. Pressing save runs checkAll over every
 * field and both consent boxes, then hands the screen to a MediatorProfilo, which reads the values
 * back through the public getters. Either outcome of save or cancel returns to the login screen.
 */
package symeNo;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.security.GeneralSecurityException;
import java.util.Scanner;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import utility.PasswordUtil;

public class NuovoProfilo extends SchermataProfilo implements FocusListener {
	protected static final long serialVersionUID = 1L;

	protected JButton save = new JButton("Salva");
	protected JButton annulla = new JButton("Annulla");
	protected JLabel obligatori = new JLabel("I campi marcati da (*) sono obligatori");

	protected JTextField codiceFiscale = new JTextField();
	protected JPasswordField password = new JPasswordField();
	protected JTextField nome = new JTextField();
	protected JTextField cognome = new JTextField();
	protected String[] sessoLista = {"M", "F"};
	/**
	 * The combo model is built from the two-item array and starts with its first item selected.
	 */
	protected JComboBox sesso = new JComboBox(sessoLista);
	protected JTextField dataDiNascita = new JTextField();
	protected JTextField comuneDiNascita = new JTextField();

	protected JTextField comuneDiResidenza = new JTextField();
	protected JTextField domicilio = new JTextField();
	protected JTextField telefono = new JTextField();
	protected JTextField cellulare = new JTextField();
	protected JTextField numeroDiEmergenza1 = new JTextField();
	protected JTextField numeroDiEmergenza2 = new JTextField();
	protected JTextField eMail = new JTextField(); 
	
	/**
	 * One status label per form row, in the same order as the field captions: indices 0 to 7 sit
	 * in the left column and 8 to 13 in the right column.
	 */
	protected JLabel[] verified = new JLabel[14];

	protected JTextArea privacy = new JTextArea();
	/**
	 * The notice text area is wrapped in a scroll pane, and only the scroll pane is added to the
	 * panel.
	 */
	protected JScrollPane sprivacy = new JScrollPane(privacy);
	
	protected JCheckBox consento = new JCheckBox("Esprimo il consenso al trattamento dei miei dati personali.");
	protected JCheckBox consento2 = new JCheckBox("Esprimo il consenso per la comunicazione dei miei dati personali a terzi.");
	//------------------------------------------------------------------------------------------------------------------------------------------
	public NuovoProfilo(ManagerSchermata m){
		super(m);

		addDraw(m);
		addEvent();
	}
	//------------------------------------------------------------------------------------------------------------------------------------------
//	-------------------------------------------------------------------------------------------------------------------------------------------------
	private void addDraw(ManagerSchermata m){
		title = new JLabel("Registrazione nuovo utente:");
		title.setBounds(40, 50, 400, 35);
		
		add(title);

		// The captions set next come from the inherited fields array, so that array must already
		// be laid out and must hold no more than the 14 captions and labels defined here.
		putFieldsInDefaultPlace();

		String[] fieldsText={"Codice Fiscale(*)","Nome(*)","Cognome(*)", "Password(*)", "Sesso(*)","Data di Nascita aaaa-mm-gg (*)","Comune di Nascita(*)", "Comune di Residenza(*)","Domicilio(*)","Telefono(*)","Cellulare(*)","Numero di Emergenza 1","Numero di Emergenza 2", "E-mail"};

		for(int c=0;c<fields.length;c++){
			fields[c].setText(fieldsText[c]);
			verified[c]=new JLabel();
			verified[c].setFont(new Font("Arial",Font.PLAIN,10));
		}

		int paddingTop=100;
		// Status labels sit just right of each input. With a width of 1000, the left inputs start
		// at 285 and end at 485, and the left labels start at 490.
		int paddingRight=370+((m.getWidth()/10)+20);
		for(int c=0;c<8;c++){
			verified[c].setBounds(paddingRight,paddingTop+(c*40), 450, 35);
		}
		for(int c=8;c<verified.length;c++){
			// The right-column labels restart at the top row, so index 8 lines up with the first
			// right-hand input. With a width of 1000 they sit at x 960, which is 10 pixels past
			// the end of those inputs at 950.
			verified[c].setBounds(paddingRight+(m.getWidth()/2)-30,paddingTop+(c-8)*40,450,35);
		}
		for(int c=0;c<verified.length;c++){
			add(verified[c]);
		}

		paddingTop=100;
		paddingRight=(m.getWidth()/10)+25;

		codiceFiscale.setBounds(paddingRight+160,paddingTop+5,200,25);
		nome.setBounds(paddingRight+160,paddingTop+5+40,200,25);
		cognome.setBounds(paddingRight+160,paddingTop+5+80,200,25);
		password.setBounds(paddingRight+160,paddingTop+5+120,200,25);
		sesso.setBounds(paddingRight+160,paddingTop+5+160,200,25);
		dataDiNascita.setBounds(paddingRight+160,paddingTop+5+200,200,25);
		comuneDiNascita.setBounds(paddingRight+160,paddingTop+5+240,200,25);
		comuneDiResidenza.setBounds(paddingRight+160,paddingTop+5+280,200,25);

		domicilio.setBounds(m.getWidth()/2+paddingRight+125,paddingTop+5,200,25);
		telefono.setBounds(m.getWidth()/2+paddingRight+125,paddingTop+5+40,200,25);
		cellulare.setBounds(m.getWidth()/2+paddingRight+125,paddingTop+5+80,200,25);
		numeroDiEmergenza1.setBounds(m.getWidth()/2+paddingRight+125,paddingTop+5+120,200,25);
		numeroDiEmergenza2.setBounds(m.getWidth()/2+paddingRight+125,paddingTop+5+160,200,25);
		eMail.setBounds(m.getWidth()/2+paddingRight+125,paddingTop+5+200,200,25);
		
		String privacySup="";
		try{
			// The path is relative to the process working directory. Each line is kept with a
			// newline added back, and any failure to read shows a fallback message instead of the
			// text.
			File f = new File("privacy.txt");
			Scanner scan = new Scanner(f);
             
            while(scan.hasNextLine()){
            	privacySup+=scan.nextLine()+"\n";
            }
            scan.close();
            privacy.setText(privacySup);
		}catch(Exception e){
			privacy.setText("Errore caricamento normativa");
			e.printStackTrace();
		}
		// The notice can't take focus, so tabbing skips it.
		privacy.setFocusable(false);
		sprivacy.setBounds(m.getWidth()/2+paddingRight, paddingTop+5+200+50, 360, 130);
		
		consento.setFont(new Font("Arial",Font.PLAIN,10));
		consento.setBounds(m.getWidth()/2+paddingRight, paddingTop+5+200+100+100, 360, 25);
		add(consento);
		consento2.setFont(new Font("Arial",Font.PLAIN,10));
		consento2.setBounds(m.getWidth()/2+paddingRight, paddingTop+5+200+100+130, 360, 25);
		add(consento2);
		add(sprivacy);
		
		add(codiceFiscale);
		add(password);
		add(nome);
		add(cognome);
		add(sesso);
		add(dataDiNascita);
		add(comuneDiNascita);
		add(comuneDiResidenza);

		add(telefono);
		add(cellulare);
		add(numeroDiEmergenza1);
		add(numeroDiEmergenza2);
		add(eMail);
		add(domicilio);

		obligatori.setBounds(150, m.getHeight()-200, 500, 35); 
		add(obligatori);

		save.setBounds(m.getWidth()-200, m.getHeight()-150,100, 35); 
		add(save);
		annulla.setBounds(200, m.getHeight()-150, 100, 35);
		add(annulla);

		m.repaint();
	}
//	-------------------------------------------------------------------------------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		// Only save and annulla are registered as action sources, so every other event is handled
		// as a cancel.
		if(e.getSource().equals(save)){
			if(checkAll()){
				// The mediator gets this screen and reads the values through the getters. If
				// saving returns false, an error is shown and the user stays on the form with
				// their input kept.
				mediator=new MediatorProfilo(null, this);
				if(!mediator.saveFields()){
					printError("Impossibile creare il nuovo profilo");
					return;
				}
				SchermataLogin l = new SchermataLogin(manager);
				manager.setCurrentSchermata(l);
			}else{
				printError("Introducete TUTTI i dati CORRETTAMENTE");
			}
		}else{
			// Cancelling asks for confirmation first, because leaving rebuilds the login screen
			// and the typed data is lost.
			int scelta = JOptionPane.showConfirmDialog(null, "Premendo OK si perderanno i progressi fatti fino ad ora", "Attenzione", JOptionPane.OK_CANCEL_OPTION);
			if(scelta==JOptionPane.OK_OPTION){
				//torno indietro
				SchermataLogin l = new SchermataLogin(manager);
				manager.setCurrentSchermata(l);
			}
		}
	}
	//-----------------------names all check to get state of recording---------------------------------------------------------------------------------------------------
	private boolean checkCodiceFiscale(){
		if(codiceFiscale.getText()==null && codiceFiscale.getText().length()!=16)return false;
		// The pattern must match the whole text: six letters, two digits, a letter, two digits, a
		// letter, three digits and a letter, which is 16 characters in total. For example,
		// ABCDEF12G34H567I passes.
		return check("[a-zA-Z]{6}\\d\\d[a-zA-Z]\\d\\d[a-zA-Z]\\d\\d\\d[a-zA-Z]",codiceFiscale.getText());
	}
	private boolean checkNome(){
		if(!checkIsVoid(nome.getText()) && nome.getText().length()<20){
			return true;
		}
		return false;
	}
	private boolean checkCognome(){
		if(!checkIsVoid(cognome.getText())&& cognome.getText().length()<30){
			return true;
		}
		return false;
	}
	private boolean checkPassword(){
		// The password must be non-empty and must not equal the codice fiscale text.
		if(!password.getText().equals("") && !password.getText().equals(codiceFiscale.getText()) ){
			return true;
		}
		return false;
	}
	private boolean checkSesso(){
		// The combo only holds M and F, with the first one selected from the start.
		if(getSesso()!=null){
			return true;
		}
		return false;
	}
	private boolean checkDataDiNascita(){
		if(getDataDiNascita()==null){
			return false;
		}
		// The date is year, month and day, with a year from 1900 to 2099, a month from 01 to 12
		// and a day from 01 to 31. For example, 1985-07-23 matches. The first separator may be a
		// dash, slash or dot, and the second may also be a space.
		if(check("(19|20)\\d\\d[-/.](0[1-9]|1[012])[- /.](0[1-9]|[12][0-9]|3[01])", getDataDiNascita())){
			return true;
		}else{
			return false;
		}
	}

	private boolean checkComuneDiResidenza(){
		if(!checkIsVoid(comuneDiResidenza.getText()) && comuneDiResidenza.getText().length()<50){
			return true;
		}
		return false;
	}
	private boolean checkComuneDiNascita(){
		if(!checkIsVoid(comuneDiNascita.getText()) && comuneDiNascita.getText().length()<50){
			return true;
		}
		return false;
	}
	private boolean checkDomicilio(){
		if(!checkIsVoid(domicilio.getText()) && domicilio.getText().length()<50){
			return true;
		}
		return false;
	}
	private boolean checkTelefono(){
		// Digits only, with at least one digit and fewer than 20 characters.
		if(!checkIsVoid(telefono.getText()) && check("[0-9]*", telefono.getText()) && telefono.getText().length()<20){
			return true;
		}
		return false;
	}
	private boolean checkCellulare(){
		if(!checkIsVoid(cellulare.getText()) && check("[0-9]*", cellulare.getText()) && cellulare.getText().length()<20){
			return true;
		}
		return false;
	}
	private boolean checkNumeroDiEmergenza1(){
		// The emergency numbers may be empty; the only limit is fewer than 20 characters.
		if(numeroDiEmergenza1.getText().length()<20){
			return true;
		}
		return false;
	}
	private boolean checkNumeroDiEmergenza2(){
		if(numeroDiEmergenza2.getText().length()<20){
			return true;
		}
		return false;
	}
	private boolean checkEMail(){
		if(checkIsVoid(eMail.getText())
				||
				(check("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$", eMail.getText()) && eMail.getText().length()<50 )
				){	
			return true;
		}
		return false;
	}
	private boolean checkPrivacy(){
		if(consento.isSelected() && consento2.isSelected()){
			return true;
		}
		return false;
	}
	private boolean checkAll(){
		// The && chain stops at the first failing check, and no status label is updated here.
		if(		checkCodiceFiscale() && checkNome() && checkCognome() && checkPassword() && checkSesso() && 
				checkDataDiNascita() && checkComuneDiNascita() && checkComuneDiResidenza() && checkDomicilio() && 
				checkTelefono() && checkCellulare() && checkEMail() && checkNumeroDiEmergenza1() && checkNumeroDiEmergenza2() && 
				checkPrivacy()
		){	
			return true;
		}
		return false;
	}

	private static boolean checkIsVoid(String s){
		// Only the exact empty string counts as empty, so a field holding spaces passes.
		if(s.equals("")){
			return true;
		}else{
			return false;
		}
	}
	
	private static boolean check(String regex, String input) {
		// Pattern.matches compiles the regex on each call and requires the whole input to match,
		// not just part of it.
		if(Pattern.matches(regex, input)){
			return true;
		}else{
			return false;
		}
	}
//--------------------------------------------------------------------------------------------------------------------------------------------------------
	public String getCodiceFiscale() {
		return codiceFiscale.getText();
	}
	
	public String getPassword() {
		String pass=password.getText();
		try {
			 
			// The returned bytes are turned into lowercase hex, two characters per byte. The 0xFF
			// mask keeps a negative byte from sign-extending: a byte of -1 becomes 255, which
			// gives ff, and a byte of 10 gives a, which is padded to 0a.
			byte[] message = PasswordUtil.cifra(pass, null);
			 
			StringBuffer hexPassword = new StringBuffer();
			for (int i = 0; i < message.length; i++) {
				String h = Integer.toHexString(0xFF & message[i]);
				
				while (h.length() < 2) h = "0" + h;
				hexPassword.append(h);
			}
			pass = hexPassword.toString();

		}catch(GeneralSecurityException error){
			Schermata.printError("Un errore si è verificato relativamente alla vostra password, chiamate un amministratore");
		}
		return pass;
	}

	public String getNome() {
		return nome.getText();
	}

	public String getCognome() {
		return cognome.getText();
	}

	public String getSesso() {
		return sesso.getSelectedItem().toString();
	}

	public String getDataDiNascita() {
		return dataDiNascita.getText();
	}

	public String getComuneDiNascita() {
		return comuneDiNascita.getText();
	}

	public String getComuneDiResidenza() {
		return comuneDiResidenza.getText();
	}

	public String getTelefono() {
		return telefono.getText();
	}

	public String getCellulare() {
		return cellulare.getText();
	}

	public String getNumeroDiEmergenza1() {
		return numeroDiEmergenza1.getText();
	}

	public String getNumeroDiEmergenza2() {
		return numeroDiEmergenza2.getText();
	}

	public String getEMail() {
		return eMail.getText();
	}
	public String getDomicilio() {
		return domicilio.getText();
	}
	//------------------------------------------------------------------------------------------------------------------------------------------------------
	private void addEvent() {
		// Both buttons share the single actionPerformed, which tells them apart by source.
		save.addActionListener(this);
		annulla.addActionListener(this);
		
		// Only these twelve inputs get feedback as the user leaves them. The emergency-number
		// fields are checked only by checkAll.
		codiceFiscale.addFocusListener(this);
		nome.addFocusListener(this);
		cognome.addFocusListener(this);
		password.addFocusListener(this);
		dataDiNascita.addFocusListener(this);
		sesso.addFocusListener(this);
		comuneDiResidenza.addFocusListener(this);
		comuneDiNascita.addFocusListener(this);
		domicilio.addFocusListener(this);
		telefono.addFocusListener(this);
		cellulare.addFocusListener(this);
		eMail.addFocusListener(this);
	}
	
	public void setCellulare(String cellulare) {
	}
	public void setCodiceFiscale(String cf) {
	}
	public void setCognome(String cognome) {
	}
	public void setComuneDiNascita(String comuneDiNascita) {
	}
	public void setComuneDiResidenza(String comuneDiResidenza) {
	}
	public void setDataDiNascita(String dataDiNascita) {
	}
	public void setEMail(String eMail) {
	}
	public void setNome(String nome) {
	}
	public void setNumeroDiEmergenza1(String ne1) {
	}
	public void setNumeroDiEmergenza2(String ne2) {
	}
	public void setPassword(String password) {
	}
	public void setSesso(char sesso) {
	}
	public void setTelefono(String telefono) {
	}
	public void setDomicilio(String domicilio) {
	}
	/**
	 * Nothing happens on gaining focus; feedback changes only when a field loses it.
	 */
	public void focusGained(FocusEvent arg0) {
	}
	/**
	 * The index selects the status label. Icons load from the immagini folder relative to the
	 * working directory, and a pass clears any earlier error text.
	 */
	private void setDecorated(boolean result, int verification, String error){
		if(result){
			verified[verification].setIcon(new ImageIcon("immagini"+File.separator+"tick-yes.png"));
			verified[verification].setText("");
		}else{
			verified[verification].setIcon(new ImageIcon("immagini"+File.separator+"tick-no.png"));
			verified[verification].setText(error);
		}
	}
	public void focusLost(FocusEvent arg0) {
		// Each source maps to the label index of its row in the caption order. E-mail uses 13
		// because it is the sixth row of the right column.
		if(arg0.getSource().equals(codiceFiscale)){
			setDecorated(checkCodiceFiscale(),0,"Il codice fiscale e' errato!");
		}
		if(arg0.getSource().equals(nome)){
			setDecorated(checkNome(),1,"Inserire il nome!");
		}
		if(arg0.getSource().equals(cognome)){
			setDecorated(checkCognome(),2,"Inserire il Cognome!");
		}
		if(arg0.getSource().equals(password)){
			setDecorated(checkPassword(),3,"Inserire una Password!");
		}
		if(arg0.getSource().equals(sesso)){
			setDecorated(checkSesso(),4,"Inserire il vostro sesso!");
		}
		if(arg0.getSource().equals(dataDiNascita)){
			setDecorated(checkDataDiNascita(),5,"Inserire data aaaa-mm-gg");
		}
		if(arg0.getSource().equals(comuneDiNascita)){
			setDecorated(checkComuneDiNascita(), 6, "Inserire un comune di nascita!");
		}
		if(arg0.getSource().equals(comuneDiResidenza)){
			setDecorated(checkComuneDiResidenza(), 7, "Inserire il comune nel quale abitate!");
		}
		if(arg0.getSource().equals(domicilio)){
			setDecorated(checkDomicilio(),8,"Inserire il vostro domicilio");
		}
		if(arg0.getSource().equals(telefono)){
			setDecorated(checkTelefono(),9,"Deve essere un numero di 9 cifre!");
		}
		if(arg0.getSource().equals(cellulare)){
			setDecorated(checkCellulare(),10,"Deve essere un numero di 10 cifre!");
		}
		if(arg0.getSource().equals(eMail)){
			setDecorated(checkEMail(),13,"La eMail inserita non e' corretta!");
		}
	}
}
