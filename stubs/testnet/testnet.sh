#!/bin/bash
# The private test network, a stand-in for the network the PC and its trackers share: namespace
# solnevo-pc (card veth-pc, 198.18.0.1/16) and namespace solnevo-trk (veth-trk, 198.18.0.2/16),
# joined by a veth pair, so that discovery multicasts and pings never reach this machine's own
# cards. It makes them afresh; with -t, it gives the tracker side the addresses of TRACKER_FILE
# that are meant to answer ping and starts the tracker stand-in (stubs/tracker) there with that
# file. Then it runs COMMAND inside solnevo-pc, takes it all down and exits with COMMAND's status.
# Usage, as root: stubs/testnet/testnet.sh [-t TRACKER_FILE] COMMAND [ARG...]
set -u
pc=solnevo-pc
trk=solnevo-trk
here=$(cd "$(dirname "$0")" && pwd)
trackers=""
if [ "${1:-}" = -t ]; then
	trackers=$2
	shift 2
fi
[ $# -gt 0 ] || { echo "usage: $0 [-t TRACKER_FILE] COMMAND [ARG...]" >&2; exit 2; }

standin=""
log=$(mktemp)
cleanup() {
	[ -z "$standin" ] || kill "$standin" 2>/dev/null
	ip netns del $pc 2>/dev/null
	ip netns del $trk 2>/dev/null
	rm -f "$log"
}
cleanup
trap cleanup EXIT
set -e
ip netns add $pc
ip netns add $trk
ip link add veth-pc type veth peer name veth-trk
ip link set veth-pc netns $pc
ip link set veth-trk netns $trk
ip -n $pc addr add 198.18.0.1/16 dev veth-pc
ip -n $trk addr add 198.18.0.2/16 dev veth-trk
for side in $pc:veth-pc $trk:veth-trk; do
	ns=${side%:*} dev=${side#*:}
	ip -n "$ns" link set "$dev" up
	ip -n "$ns" link set lo up
	ip -n "$ns" route add 224.0.0.0/4 dev "$dev"
done
if [ -n "$trackers" ]; then
	grep -v '^ *#' "$trackers" | while read -r model serial ip mask ping wifi wifiip ssid; do
		[ "${ping:-}" = yes ] || continue
		for addr in "$ip" "$wifiip"; do
			[ "$addr" = - ] || ip -n $trk addr replace "$addr/32" dev veth-trk
		done
	done
	ip netns exec $trk java "$here/../tracker/TrackerStandIn.java" "$trackers" >"$log" 2>&1 &
	standin=$!
	for i in $(seq 600); do
		grep -q ready "$log" && break
		kill -0 $standin 2>/dev/null || { cat "$log" >&2; exit 1; }
		sleep 0.1
	done
fi
set +e
ip netns exec $pc "$@"
