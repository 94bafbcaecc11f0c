-- Saved squads: one SAVE row a squad, one SAVE_ITEM row a ship, one SAVE_SHIP_UPGRADE row an upgrade.
CREATE TABLE SAVE (
    SAVE_ID INTEGER PRIMARY KEY AUTOINCREMENT,
    SAVE_NAME TEXT NOT NULL,
    SQUAD_NAME TEXT,
    FACTION INTEGER,
    POINTS INTEGER,
    POINT_LIMIT INTEGER,
    ALLOW_EPIC INTEGER,
    ALLOW_CROSS INTEGER
);

CREATE TABLE SAVE_ITEM (
    ITEM_ID INTEGER PRIMARY KEY AUTOINCREMENT,
    SAVE_ID INTEGER NOT NULL REFERENCES SAVE (SAVE_ID),
    SHIP_ID INTEGER NOT NULL
);

CREATE TABLE SAVE_SHIP_UPGRADE (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    ITEM_ID INTEGER NOT NULL REFERENCES SAVE_ITEM (ITEM_ID),
    UPGRADE_ID INTEGER NOT NULL
);

-- Expansions and the cards each one holds, by card name as in the card data.
CREATE TABLE EXPANSION (
    EXPANSION_ID INTEGER PRIMARY KEY,
    EXPANSION_NAME TEXT NOT NULL
);

CREATE TABLE EXPANSION_CARD (
    EXPANSION_ID INTEGER NOT NULL REFERENCES EXPANSION (EXPANSION_ID),
    CARD_NAME TEXT NOT NULL,
    CARD_COUNT INTEGER NOT NULL
);

INSERT INTO EXPANSION (EXPANSION_ID, EXPANSION_NAME) VALUES
    (1, 'Core Set'),
    (2, 'Millennium Falcon Expansion Pack'),
    (3, 'Slave I Expansion Pack');

INSERT INTO EXPANSION_CARD (EXPANSION_ID, CARD_NAME, CARD_COUNT) VALUES
    (1, 'Luke Skywalker', 1),
    (1, 'Red Squadron Pilot', 1),
    (1, 'Rookie Pilot', 1),
    (1, 'Black Squadron Pilot', 2),
    (1, 'Academy Pilot', 2),
    (1, 'Proton Torpedoes', 1),
    (1, 'R2-D2', 1),
    (2, 'Han Solo', 1),
    (2, 'Chewbacca', 1),
    (2, 'Outer Rim Smuggler', 1),
    (2, 'Millennium Falcon', 1),
    (2, 'Veteran Instincts', 1),
    (2, 'Shield Upgrade', 1),
    (2, 'Engine Upgrade', 1),
    (3, 'Boba Fett', 1),
    (3, 'Bounty Hunter', 1),
    (3, 'Slave 1', 1),
    (3, 'Heavy Laser Cannon', 1),
    (3, 'Ion Cannon', 1),
    (3, 'Stealth Device', 1),
    (3, 'Proximity Mines', 1),
    (3, 'Seismic Charges', 1);
