CREATE TABLE ProductLog (
   ProductId         TEXT(50),
   ProcessId         TEXT(50),
   Step              INTEGER,
   EquipId           TEXT(50),
   MinProcessMinutes INTEGER,
   MoveInTime        DATETIME,
   MoveOutTime       DATETIME,
   OperatorId        TEXT(50),
   Operation         TEXT(255),
   EquipName         TEXT(255)
);
CREATE TABLE Product (
   ProductId TEXT(50),
   ProcessId TEXT(50)
);
CREATE TABLE Equipment (
   EquipId TEXT(50),
   TypeId  TEXT(50)
);
CREATE TABLE PortMap (
   TiniId    TEXT(50),
   Port      TEXT(50),
   Equipment TEXT(50)
);
