-- xinfeng schema: applied at start, every table created only where missing
CREATE TABLE IF NOT EXISTS xfps_file (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id   VARCHAR(64),
    file_name   VARCHAR(255),
    address     VARCHAR(1024),
    file_type   INT,
    file_dfs_id VARCHAR(255),
    size        VARCHAR(32),
    version     VARCHAR(64),
    remark      VARCHAR(512),
    look_count  INT,
    deleted     TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);
