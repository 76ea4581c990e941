-- Database di GestioneOspedaliera: ruolo, database, tabelle e medici con i loro turni.
-- Da eseguire come superutente PostgreSQL: su postgres -c psql < ospedale.sql
-- ATTENZIONE: ricrea il database da zero, i dati presenti vengono cancellati.

DROP DATABASE IF EXISTS ospedale WITH (FORCE);
DROP ROLE IF EXISTS ospedale;
CREATE ROLE ospedale LOGIN PASSWORD 'DB_PASSWORD_PLACEHOLDER';
CREATE DATABASE ospedale OWNER ospedale;

\connect ospedale
SET ROLE ospedale;

CREATE TABLE tabellaProfili (
	codiceFiscale varchar(16) PRIMARY KEY,
	nome text,
	cognome text,
	dataNascita date,
	telefonoCellulare text,
	telefonoFisso text,
	telefonoEmergenza1 text,
	telefonoEmergenza2 text,
	comuneNascita text,
	residenza text,
	domicilio text,
	email text,
	sesso char(1),
	admin boolean DEFAULT false,
	password text
);

CREATE TABLE tabellaMedici (
	id serial PRIMARY KEY,
	nome text,
	cognome text,
	titolo text,
	reparto text
);

-- giorno: numerazione di java.util.Calendar.DAY_OF_WEEK (1 = domenica ... 7 = sabato)
CREATE TABLE tabellaTurni (
	idMedico integer,
	giorno integer,
	fasciaOraria varchar(5)
);

CREATE TABLE tabellaPrenotazioni (
	id serial PRIMARY KEY,
	reparto text,
	dataRichiesta timestamp,
	dataConfermata timestamp,
	idMedico integer,
	testo text,
	priorita text,
	notificata boolean,
	codiceFiscale varchar(16)
);

CREATE TABLE tabellaReferti (
	id serial PRIMARY KEY,
	data timestamp,
	diagnosi text,
	quadroClinico text,
	conclusioniDiagnostiche text,
	terapia text,
	note text,
	idPrenotazione integer
);

CREATE TABLE tabellaAllegati (
	id serial PRIMARY KEY,
	idReferto integer,
	file bytea,
	nomeFile text
);

INSERT INTO tabellaMedici (nome, cognome, titolo, reparto) VALUES
	('Mario', 'Bianchi', 'Dott.', 'Ortopedia'),
	('Laura', 'Verdi', 'Dott.ssa', 'Ortopedia'),
	('Giulia', 'Neri', 'Dott.ssa', 'Pediatria'),
	('Paolo', 'Russo', 'Dott.', 'Pediatria');

-- Ogni giorno da lunedi' (2) a venerdi' (6) ha turni in entrambi i reparti.
INSERT INTO tabellaTurni (idMedico, giorno, fasciaOraria)
	SELECT 1, g, f FROM generate_series(2, 4) g, unnest(ARRAY['08:00', '09:00']) f;
INSERT INTO tabellaTurni (idMedico, giorno, fasciaOraria)
	SELECT 2, g, f FROM generate_series(4, 6) g, unnest(ARRAY['10:00', '11:00']) f;
INSERT INTO tabellaTurni (idMedico, giorno, fasciaOraria)
	SELECT 3, g, f FROM generate_series(2, 4) g, unnest(ARRAY['09:00', '10:00']) f;
INSERT INTO tabellaTurni (idMedico, giorno, fasciaOraria)
	SELECT 4, g, f FROM generate_series(5, 6) g, unnest(ARRAY['14:00', '15:00']) f;
