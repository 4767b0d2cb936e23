#!/bin/sh
# Starts the guide in a MicroEmulator window, with what it needs around it: BlueCove's device server
# for the emulated radio, the download kiosk of stubs/ at the menu's two server addresses, and the
# GPS and sound card stand-ins on the emulator's classpath. GPS=latitude,longitude gives the GPS
# stand-in a position (none: no fix). Builds the MIDlet suite first.
cd "$(dirname "$0")"
mvn -q package -DskipTests || exit 1
LIB="midlet/target/lib/*"
java -cp "$LIB" com.intel.bluetooth.rmi.Server &
SERVER=$!
sleep 2
java -Dbluecove.stack=emulator -Dkiosk.address=0B1000000001,0B1000000002 -Dkiosk.folder=stubs/kiosk \
  -cp "$LIB" stubs.DownloadKiosk &
KIOSK=$!
trap 'kill $KIOSK; sleep 1; kill $SERVER' EXIT
java -Dbluecove.stack=emulator -Dbluecove.deviceAddress=0B1000000099 ${GPS:+-Dgps.position=$GPS} \
  -cp "$LIB" org.microemu.app.Main --appclasspath midlet/target/cityguide.jar \
  --propertiesjad midlet/target/cityguide.jad com.syterix.MainMidlet
