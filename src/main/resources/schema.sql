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
-- basic data: points (manholes), lines (pipes), devices, videos, map labels
-- 管点
CREATE TABLE IF NOT EXISTS xfps_point (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    division_id VARCHAR(64),
    code VARCHAR(255),
    network_type INT,
    streets_name VARCHAR(255),
    road_name VARCHAR(255),
    location GEOMETRY NULL,
    ground_elevation DOUBLE,
    feature INT,
    appendant INT,
    well_length DOUBLE,
    well_width DOUBLE,
    well_deep DOUBLE,
    data_source INT,
    fcs_num VARCHAR(255),
    well_texture INT,
    ownership_unit VARCHAR(255),
    file_ids VARCHAR(1000),
    remark VARCHAR(1000),
    examine_id VARCHAR(64),
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_code (code)
);
-- 管线
CREATE TABLE IF NOT EXISTS xfps_line (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    division_id VARCHAR(64),
    code VARCHAR(255),
    name VARCHAR(255),
    network_type INT,
    type INT,
    start_point VARCHAR(255),
    end_point VARCHAR(255),
    start_deep DOUBLE,
    end_deep DOUBLE,
    flow_direction INT,
    line_texture INT,
    lay_way INT,
    line_type INT,
    ds VARCHAR(64),
    line_length DOUBLE,
    lay_date DATE,
    abandoned_date DATE,
    data_source INT,
    fcs_num VARCHAR(255),
    acquisition_date DATE,
    ownership_unit VARCHAR(255),
    carrier_nature INT,
    road_name VARCHAR(255),
    streets_name VARCHAR(255),
    location GEOMETRY NULL,
    examine_id VARCHAR(64),
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_name (name),
    KEY idx_start_point (start_point),
    KEY idx_end_point (end_point)
);
-- 设备
CREATE TABLE IF NOT EXISTS xfps_basic_device (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    division_id VARCHAR(64),
    name VARCHAR(255),
    code VARCHAR(255),
    type INT,
    monitor_system INT,
    relation_type INT,
    relation_id VARCHAR(64),
    duty_user_id VARCHAR(64),
    duty_user_name VARCHAR(255),
    duty_user_phone VARCHAR(64),
    address VARCHAR(500),
    online TINYINT(1),
    remark VARCHAR(1000),
    file_ids VARCHAR(1000),
    location GEOMETRY NULL,
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_relation_id (relation_id)
);
-- 视频
CREATE TABLE IF NOT EXISTS xfps_video (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    division_id VARCHAR(64),
    name VARCHAR(255),
    code VARCHAR(255),
    device_manufacturer INT,
    operator INT,
    monitor_system INT,
    relation_type INT,
    relation_id VARCHAR(64),
    duty_user_id VARCHAR(64),
    duty_user_name VARCHAR(255),
    duty_user_phone VARCHAR(64),
    address VARCHAR(500),
    ip VARCHAR(64),
    online TINYINT(1),
    remark VARCHAR(1000),
    file_ids VARCHAR(1000),
    location GEOMETRY NULL,
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);
-- 地图书签
CREATE TABLE IF NOT EXISTS xfps_map_label (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    division_id VARCHAR(64),
    label_name VARCHAR(255),
    x VARCHAR(64),
    y VARCHAR(64),
    status INT,
    add_user VARCHAR(255),
    user_id VARCHAR(64),
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);
-- 告警记录 (the device details read the open ones)
CREATE TABLE IF NOT EXISTS xfps_warn_record (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    warn_category INT,
    warn_type INT,
    warn_from INT,
    device_id VARCHAR(64),
    warn_level INT,
    warn_factor VARCHAR(64),
    warn_value VARCHAR(255),
    real_value VARCHAR(255),
    warn_content VARCHAR(1000),
    is_cancel TINYINT(1),
    start_time DATETIME,
    end_time DATETIME,
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_device_id (device_id)
);
-- 导入审核记录 (points/lines imported from Excel wait for review)
CREATE TABLE IF NOT EXISTS xfps_examine_record (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    division_id VARCHAR(64),
    file_name VARCHAR(255),
    import_time DATETIME,
    status INT,
    type INT,
    user_id VARCHAR(64),
    version VARCHAR(64),
    remark VARCHAR(512),
    file_ids VARCHAR(1024),
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

-- 卫星云图 (SatelliteData)
CREATE TABLE IF NOT EXISTS xfps_satellite_data (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id   VARCHAR(64),
    division_id VARCHAR(64),
    pic         VARCHAR(64) COMMENT '图片文件id',
    time        DATETIME COMMENT '云图时次',
    op_time     DATETIME COMMENT '拉取时间',
    deleted     TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_satellite_data_time (time)
) COMMENT '卫星云图';
-- 设备数据 (issue 8): 实时数据 (每设备每因子一行), 历史数据, 日均值 (data_time 为日期), 月均值 (data_time 为 yyyy-MM)
CREATE TABLE IF NOT EXISTS xfps_device_real_data (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    device_id VARCHAR(64),
    device_code VARCHAR(255),
    device_factor VARCHAR(64),
    factor_value VARCHAR(255),
    push_time DATETIME,
    collect_time DATETIME,
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_device_id (device_id)
);
CREATE TABLE IF NOT EXISTS xfps_device_history_data (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    device_id VARCHAR(64),
    device_code VARCHAR(255),
    device_factor VARCHAR(64),
    factor_value VARCHAR(255),
    push_time DATETIME,
    collect_time DATETIME,
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_device_push_time (device_id, push_time)
);
CREATE TABLE IF NOT EXISTS xfps_device_data_day (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    device_id VARCHAR(64),
    device_code VARCHAR(255),
    device_factor VARCHAR(64),
    factor_value VARCHAR(255),
    data_time DATE,
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_device_data_time (device_id, data_time)
);
CREATE TABLE IF NOT EXISTS xfps_device_data_month (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    device_id VARCHAR(64),
    device_code VARCHAR(255),
    device_factor VARCHAR(64),
    factor_value VARCHAR(255),
    data_time VARCHAR(7),
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_device_data_time (device_id, data_time)
);
-- 告警配置与消息 (the data intake checks the thresholds and writes messages)
CREATE TABLE IF NOT EXISTS xfps_warn_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    warn_category INT,
    warn_type INT,
    warn_type_status INT,
    warn_from INT,
    device_id VARCHAR(64),
    warn_level INT,
    warn_factor VARCHAR(64),
    warn_value VARCHAR(255),
    enabled TINYINT(1),
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_device_id (device_id)
);
CREATE TABLE IF NOT EXISTS xfps_msg_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    level INT,
    type INT,
    notice_way INT,
    relation_id VARCHAR(64),
    relation_type INT,
    enabled TINYINT(1),
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_relation_id (relation_id)
);
CREATE TABLE IF NOT EXISTS xfps_msg_staff (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    msg_config_id VARCHAR(64),
    user_id VARCHAR(64),
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_msg_config_id (msg_config_id)
);
CREATE TABLE IF NOT EXISTS xfps_msg (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    msg_content VARCHAR(1000),
    user_id VARCHAR(64),
    status INT,
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_user_id (user_id)
);

-- events (issue 10): an event and the links of its workflow
CREATE TABLE IF NOT EXISTS xfps_event (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    division_id VARCHAR(64),
    code VARCHAR(64),
    name VARCHAR(255),
    description TEXT,
    type INT,
    small_type INT,
    level INT,
    event_source INT,
    status INT,
    item_type INT,
    item_id VARCHAR(64),
    user_id VARCHAR(64),
    handle_user_id VARCHAR(64),
    dispatch_user VARCHAR(64),
    handle_time_limit DATETIME,
    closed_time DATETIME,
    first_time TINYINT(1),
    consequence TINYINT(1),
    over_time TINYINT(1),
    pic VARCHAR(1000),
    video VARCHAR(1000),
    voice VARCHAR(1000),
    warning_record_id VARCHAR(64),
    task_record_id VARCHAR(64),
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_event_create_time (create_time)
);
CREATE TABLE IF NOT EXISTS xfps_event_link (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id VARCHAR(64),
    division_id VARCHAR(64),
    event_id VARCHAR(64),
    link_type INT,
    current_link_user VARCHAR(1000),
    current_link_org VARCHAR(64),
    next_link INT,
    is_reject TINYINT(1),
    handle_result INT,
    handle_unit VARCHAR(64),
    handle_time_limit DATETIME,
    handle_explain TEXT,
    supervision_unit VARCHAR(255),
    pic VARCHAR(1000),
    video VARCHAR(1000),
    voice VARCHAR(1000),
    is_handled TINYINT(1),
    deleted TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_event_link_event (event_id)
);
