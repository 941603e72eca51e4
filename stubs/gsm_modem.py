#!/usr/bin/env python3
"""Stand-in for a GSM modem with a SIM card, for trying Likee's GSM jobs (PIN login,
calls, SMS) without hardware. It is NOT part of the product.

It listens on TCP (default 127.0.0.1:7001) and answers AT commands like a modem whose
SIM still needs its PIN: AT+CREG? gives "+CREG: 0,0" until AT+CPIN=<right pin>, then
"+CREG: 0,1"; AT+CSMP... gives OK; AT+CMGS="<number>" gives the "> " prompt, takes the
text up to Ctrl-Z and answers "+CMGS: <n>" OK; ATD<number>; gives OK; AT gives OK;
anything else ERROR (also CMGS/ATD before the PIN is accepted). It prints every command,
SMS and call. Lines may end in \\r\\n, \\n\\r, \\r or \\n; answers end in \\r\\n. The PIN
state is kept across connections: Likee's Ethernet jobs open one connection per command,
its serial jobs use one long connection through a pseudo-terminal, e.g.
    socat PTY,link=/tmp/ttyGSM,raw,echo=0 TCP:127.0.0.1:7001

Usage: python3 stubs/gsm_modem.py [host:port] [--pin 1234]
"""
import argparse
import re
import socketserver
import threading

lock = threading.RLock()
state = {"registered": False, "sms": 0}
PIN = "1234"


def log(text):
    with lock:
        print(text, flush=True)


def answer(line):
    """Return (reply, sms number or None) for one command line."""
    cmd = line.upper()
    if cmd == "AT":
        return "OK\r\n", None
    if cmd == "AT+CREG?":
        return "+CREG: 0,%d\r\nOK\r\n" % (1 if state["registered"] else 0), None
    if cmd.startswith("AT+CPIN="):
        if line[8:].strip().strip('"') == PIN:
            state["registered"] = True
            log("  PIN accepted, registered to the network")
            return "OK\r\n", None
        log("  wrong PIN refused")
        return "ERROR\r\n", None
    if cmd.startswith("AT+CSMP"):
        return "OK\r\n", None
    sms = re.match(r'AT\+CMGS="([^"]+)"$', line, re.I)
    call = re.match(r"ATD([^;]+);$", line, re.I)
    if (sms or call) and not state["registered"]:
        log("  refused: SIM PIN not entered")
        return "ERROR\r\n", None
    if sms:
        return "> ", sms.group(1)
    if call:
        log("CALL to %s" % call.group(1))
        return "OK\r\n", None
    return "ERROR\r\n", None


class Modem(socketserver.BaseRequestHandler):
    def handle(self):
        log("connection from %s:%d" % self.client_address)
        buf, sms_to = b"", None
        while True:
            data = self.request.recv(4096)
            if not data:
                break
            buf += data
            while True:
                if sms_to is not None:  # SMS text mode: everything up to Ctrl-Z
                    end = buf.find(b"\x1a")
                    if end < 0:
                        break
                    text = buf[:end].decode("utf-8", "replace").strip("\r\n")
                    buf = buf[end + 1:]
                    with lock:
                        state["sms"] += 1
                        n = state["sms"]
                    log("SMS to %s: %s" % (sms_to, text))
                    self.request.sendall(("+CMGS: %d\r\nOK\r\n" % n).encode())
                    sms_to = None
                    continue
                m = re.search(b"[\r\n]", buf)
                if not m:
                    break
                line = buf[:m.start()].replace(b"\x1a", b"").decode("utf-8", "replace").strip()
                buf = buf[m.end():]
                if not line:
                    continue
                log("command: %s" % line)
                with lock:
                    reply, sms_to = answer(line)
                self.request.sendall(reply.encode())
        log("connection from %s:%d closed" % self.client_address)


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


def main():
    global PIN
    parser = argparse.ArgumentParser(description="GSM modem stand-in (not part of Likee)")
    parser.add_argument("address", nargs="?", default="127.0.0.1:7001", help="host:port to listen on")
    parser.add_argument("--pin", default="1234", help="the SIM's PIN (default 1234)")
    args = parser.parse_args()
    PIN = args.pin
    host, port = args.address.rsplit(":", 1)
    with Server((host, int(port)), Modem) as server:
        log("GSM modem stand-in on %s:%s, PIN %s, SIM locked" % (host, port, PIN))
        server.serve_forever()


if __name__ == "__main__":
    main()
