#!/bin/bash
# The private test network, a stand-in for the network the PC and its trackers share: namespace
# solnevo-pc (card veth-pc, 198.18.0.1/16) and namespace solnevo-trk (veth-trk), joined by a veth
# pair, so that discovery multicasts and pings never reach this machine's own cards. It makes them
# afresh, runs COMMAND inside solnevo-pc, then takes them down and exits with COMMAND's status.
# Usage, as root: stubs/testnet/testnet.sh COMMAND [ARG...]
set -u
pc=solnevo-pc
trk=solnevo-trk
[ $# -gt 0 ] || { echo "usage: $0 COMMAND [ARG...]" >&2; exit 2; }

cleanup() {
	ip netns del $pc 2>/dev/null
	ip netns del $trk 2>/dev/null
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
set +e
ip netns exec $pc "$@"
