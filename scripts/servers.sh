#!/usr/bin/env bash
# Makes sure the servers the program and its tests need run on loopback:
# MariaDB and Redis (Debian's packages, installed where missing, started where stopped),
# and creates the database and its user. Safe to run again.
set -euo pipefail

DB_NAME=${DB_NAME:-xinfeng}
DB_USER=${DB_USER:-xinfeng}
DB_PASSWORD=${DB_PASSWORD:-xinfeng}

apt_install() {
    if [ -z "${APT_UPDATED:-}" ]; then apt-get update -q >/dev/null; APT_UPDATED=1; fi
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q "$@" >/dev/null
}

wait_for() { # command, name
    for _ in $(seq 1 60); do
        if eval "$1" >/dev/null 2>&1; then return 0; fi
        sleep 1
    done
    echo "$2 did not start" >&2
    return 1
}

# MariaDB
command -v mariadbd >/dev/null 2>&1 || [ -x /usr/sbin/mariadbd ] || apt_install mariadb-server
if ! mariadb-admin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
    start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
    wait_for "mariadb-admin ping" MariaDB
fi
mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`${DB_NAME}\` DEFAULT CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS '${DB_USER}'@'localhost' IDENTIFIED BY '${DB_PASSWORD}';
CREATE USER IF NOT EXISTS '${DB_USER}'@'127.0.0.1' IDENTIFIED BY '${DB_PASSWORD}';
GRANT ALL PRIVILEGES ON \`${DB_NAME}\`.* TO '${DB_USER}'@'localhost';
GRANT ALL PRIVILEGES ON \`${DB_NAME}\`.* TO '${DB_USER}'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

# Redis
command -v redis-server >/dev/null 2>&1 || apt_install redis-server
if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
    mkdir -p /var/lib/redis /var/log/redis
    redis-server --daemonize yes --bind 127.0.0.1 -::1 --port 6379 --save "" --appendonly no \
        --dir /var/lib/redis --logfile /var/log/redis/xinfeng.log
    wait_for "redis-cli -h 127.0.0.1 ping" Redis
fi

# Stand-in for the Aliyun SMS service (stubs/sms), a single-file Java server that the SDK reaches as its HTTP proxy
SMS_STUB_PORT=${SMS_STUB_PORT:-8191}
if ! (exec 3<>"/dev/tcp/127.0.0.1/${SMS_STUB_PORT}") 2>/dev/null; then
    sms_root="$(cd "$(dirname "$0")/.." && pwd)"
    mkdir -p "${sms_root}/.servers"
    setsid java "${sms_root}/stubs/sms/SmsServiceStub.java" "${SMS_STUB_PORT}" \
        >>"${sms_root}/.servers/sms-stub.log" 2>&1 </dev/null &
    echo $! >"${sms_root}/.servers/sms-stub.pid"
    wait_for "(exec 3<>/dev/tcp/127.0.0.1/${SMS_STUB_PORT})" "SMS service stand-in"
fi

# S3-compatible object store for the files: s3proxy (Maven Central) with its filesystem
# backend, kept under .servers/s3proxy; started where its port does not answer.
S3_PORT=${S3_PORT:-9000}
if ! (exec 3<>"/dev/tcp/127.0.0.1/${S3_PORT}") 2>/dev/null; then
    S3_DIR="$(cd "$(dirname "$0")/.." && pwd)/.servers/s3proxy"
    S3_JAR="$S3_DIR/s3proxy-2.6.0-jar-with-dependencies.jar"
    mkdir -p "$S3_DIR/data"
    [ -f "$S3_JAR" ] || mvn -q -B dependency:copy -DoutputDirectory="$S3_DIR" \
        -Dartifact=org.gaul:s3proxy:2.6.0:jar:jar-with-dependencies
    cat > "$S3_DIR/s3proxy.conf" <<CONF
s3proxy.endpoint=http://127.0.0.1:${S3_PORT}
s3proxy.authorization=aws-v2-or-v4
s3proxy.identity=${MINIO_ACCESS_KEY:-xinfeng}
s3proxy.credential=${MINIO_SECRET_KEY:-xinfeng-secret}
jclouds.provider=filesystem
jclouds.filesystem.basedir=$S3_DIR/data
CONF
    setsid nohup java -jar "$S3_JAR" --properties "$S3_DIR/s3proxy.conf" >"$S3_DIR/s3proxy.log" 2>&1 < /dev/null &
    wait_for "(exec 3<>/dev/tcp/127.0.0.1/${S3_PORT})" s3proxy
fi

# Stand-in for the weather site of the satellite images (stubs/satellite), a Java static file server
SATELLITE_SITE_PORT=${SATELLITE_SITE_PORT:-8190}
if ! (exec 3<>"/dev/tcp/127.0.0.1/${SATELLITE_SITE_PORT}") 2>/dev/null; then
    satellite_root="$(cd "$(dirname "$0")/.." && pwd)"
    mkdir -p "${satellite_root}/.servers"
    setsid java "${satellite_root}/stubs/satellite/SatelliteSite.java" "${SATELLITE_SITE_PORT}" \
        "${satellite_root}/stubs/satellite/site" >"${satellite_root}/.servers/satellite-site.log" 2>&1 </dev/null &
    echo $! >"${satellite_root}/.servers/satellite-site.pid"
    wait_for "(exec 3<>/dev/tcp/127.0.0.1/${SATELLITE_SITE_PORT})" "Satellite site stand-in"
fi

# Kafka broker (Kafka's own server from Maven Central, KRaft mode, loopback); scripts/kafka/pom.xml gives its classpath
KAFKA_PORT=${KAFKA_PORT:-9092}
if ! (exec 3<>"/dev/tcp/127.0.0.1/${KAFKA_PORT}") 2>/dev/null; then
    kafka_root="$(cd "$(dirname "$0")/.." && pwd)"
    kafka_dir="${kafka_root}/.servers/kafka"
    mkdir -p "${kafka_dir}"
    mvn -q -B -f "${kafka_root}/scripts/kafka/pom.xml" dependency:build-classpath -Dmdep.outputFile="${kafka_dir}/classpath"
    cat >"${kafka_dir}/server.properties" <<CONF
process.roles=broker,controller
node.id=1
controller.quorum.voters=1@127.0.0.1:$((KAFKA_PORT + 1))
listeners=PLAINTEXT://127.0.0.1:${KAFKA_PORT},CONTROLLER://127.0.0.1:$((KAFKA_PORT + 1))
advertised.listeners=PLAINTEXT://127.0.0.1:${KAFKA_PORT}
controller.listener.names=CONTROLLER
listener.security.protocol.map=PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT
log.dirs=${kafka_dir}/data
num.partitions=1
offsets.topic.replication.factor=1
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
group.initial.rebalance.delay.ms=0
CONF
    kafka_java=(java -Xmx512m "-Dlog4j.configuration=file:${kafka_root}/scripts/kafka/log4j.properties"
        -cp "$(cat "${kafka_dir}/classpath")")
    if [ ! -f "${kafka_dir}/data/meta.properties" ]; then
        "${kafka_java[@]}" kafka.tools.StorageTool format -c "${kafka_dir}/server.properties" \
            -t "$("${kafka_java[@]}" kafka.tools.StorageTool random-uuid)" >/dev/null
    fi
    setsid "${kafka_java[@]}" kafka.Kafka "${kafka_dir}/server.properties" >>"${kafka_root}/.servers/kafka.log" 2>&1 </dev/null &
    echo $! >"${kafka_root}/.servers/kafka.pid"
    wait_for "(exec 3<>/dev/tcp/127.0.0.1/${KAFKA_PORT})" "Kafka broker"
fi

echo "servers ready: MariaDB (database ${DB_NAME}), Redis"
