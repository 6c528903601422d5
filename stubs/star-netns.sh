#!/bin/bash
# Runs the Star stand-in printer (stubs/devices/star/StarLanPrinter.java) in a network namespace of its own,
# since it and net.selrivo.LanPrinter both bind UDP port 9100. A veth pair joins the namespace to this one:
# 10.77.7.1 here, 10.77.7.2 (the printer) there; these test addresses exist only inside this machine.
#   star-netns.sh start JAVA CLASSPATH   set the namespace up anew, then run the stand-in in it (foreground)
#   star-netns.sh stop                   remove the namespace and the veth pair
# Needs root and `ip` (iproute2). Both commands may be repeated.
NS=star7ns
down() {
  for pid in $(ip netns pids "$NS" 2>/dev/null); do kill "$pid"; done
  ip link del star7a 2>/dev/null
  ip netns del "$NS" 2>/dev/null
  true
}
case "$1" in
  start)
    down
    ip netns add "$NS" &&
    ip link add star7a type veth peer name star7b &&
    ip link set star7b netns "$NS" &&
    ip addr add 10.77.7.1/30 dev star7a &&
    ip link set star7a up &&
    ip -n "$NS" addr add 10.77.7.2/30 dev star7b &&
    ip -n "$NS" link set star7b up &&
    ip -n "$NS" link set lo up || exit 1
    exec ip netns exec "$NS" "$2" -cp "$3" star.StarLanPrinter
    ;;
  stop)
    down
    ;;
  *)
    echo "usage: $0 start JAVA CLASSPATH | stop" >&2
    exit 2
    ;;
esac
