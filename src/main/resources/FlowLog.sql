CREATE TABLE Flows (
   Flow      TEXT(50),
   AStep     INTEGER,
   ProcessT  INTEGER,
   EQID      INTEGER,
   Operation TEXT(255),
   EQName    TEXT(255)
);
