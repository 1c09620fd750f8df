-- xinfeng schema: applied at start, every table created only where missing
SELECT 1;
