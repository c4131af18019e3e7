/*
 * Broadcast receiver owned by d and registered in d.f. When d.x is true and every permission check
 * passes, in state p == 2 it reschedules message 5 on d.l for the z[2] action, and sets d.d when
 * the z[1] extra reaches 2 while wifi is turning on. Otherwise, when that extra is 3, it starts a
 * scan and polls for results for up to ten seconds. It then stores s.c() in d.z, unregisters
 * itself and calls d.d() if x is false.
 */
package cn.jpush.android.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import cn.jpush.android.c.r;

import java.util.List;

final class e extends BroadcastReceiver
{
  /**
   * z[0] and z[2] are compared with intent actions, and z[1] is the name of the integer extra.
   */
  private static final String[] z;
  final d a;

  // Decodes the XOR-obfuscated string table.
  static
  {
    String[] decoded = new String[3];
    String encoded = "";
    int step = -1;
    String[] table = decoded;
    int slot = 0;
    next: while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos;
      int checkLength;
      if (length <= 1) {
        pos = 0;
        checkLength = 0;
      } else {
        pos = 0;
        checkLength = 1;
      }
      while (true)
      {
        if (checkLength == 0) {
          int keyPos = pos;
          char[] buffer = chars;
          while (true) {
            char ch = buffer[pos];
            int key;
            switch (keyPos % 5) {
              case 0:
                key = 58;
                break;
              case 1:
                key = 70;
                break;
              case 2:
                key = 83;
                break;
              case 3:
                key = 30;
                break;
              default:
                key = 42;
                break;
            }
            buffer[pos] = (char) (key ^ ch);
            pos = keyPos + 1;
            if (length != 0) {
              break;
            }
            buffer = chars;
            keyPos = pos;
            pos = length;
          }
          checkLength = 1;
          continue;
        }
        if (length <= pos) {
          String plain = new String(chars).intern();
          switch (step) {
            case 0:
              decoded[slot] = plain;
              slot = 2;
              decoded = table;
              encoded = "";
              step = 1;
              continue next;
            case 1:
              decoded[slot] = plain;
              z = table;
              break next;
            default:
              decoded[slot] = plain;
              encoded = "";
              slot = 1;
              decoded = table;
              step = 0;
              continue next;
          }
        }
        checkLength = 0;
      }
    }
  }

  e(d owner)
  {
    this.a = owner;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if ((a.x) && (d.a(a.j))) {
      if (a.p == 2) {
        String action = intent.getAction();
        if (e.z[2].equals(action)) {
          // Clears any pending message 5, such as the 8000 ms fallback from d.e, before sending
          // exactly one.
          a.l.removeMessages(5);
          // If more than 4000 ms have passed since d.o, the message is delayed by 4000 ms;
          // otherwise it is sent now. For example, 6000 ms elapsed gives the delayed send.
          if (System.currentTimeMillis() - a.o > 4000L) {
            a.l.sendEmptyMessageDelayed(5, 4000L);
          } else {
            a.l.sendEmptyMessage(5);
          }
        } else if (a.wifiTurningOn) {
          String stateAction = intent.getAction();
          // The extra defaults to 4 when absent, so a missing value never matches 2 here, nor 3 in
          // the branch below.
          if (e.z[0].equals(stateAction) && intent.getIntExtra(e.z[1], 4) == 2) {
            a.d = true;
            a.m = false;
            r.b();
          }
        }
      }
    }
    else if (intent.getIntExtra(e.z[1], 4) == 3) {
      boolean scanStarted = a.s.b().startScan();
      long startTime = System.currentTimeMillis();
      while (true) {
        gotResults: {
          try {
            // poll for scan results for up to ten seconds
            do {
              // Returns at once if the scan did not start or the extra is no longer 3.
              if ((!scanStarted) || (intent.getIntExtra(e.z[1], 4) != 3)) {
                return;
              }
              List<ScanResult> scanResults = a.s.b().getScanResults();
              if ((scanResults != null) && (scanResults.size() != 0)) {
                // A non-empty result list jumps past the timeout handling to the
                // store-and-unregister step after the labeled block.
                break gotResults;
              }
            } while (System.currentTimeMillis() - startTime <= 10000L);
            // After ten seconds with no results, the same store, unregister and d() steps still
            // run before returning.
            a.z = a.s.c();
            a.j.unregisterReceiver(a.n);
            if (!a.x) {
              a.d();
            }
            return;
          }
          catch (Exception ex) {
            // Any exception thrown while polling calls r.i() and ends this broadcast.
            r.i();
            return;
          }
        }
        a.z = a.s.c();
        a.j.unregisterReceiver(a.n);
        if (!a.x) {
          a.d();
        }
        // With scanStarted false, the next pass returns at the first check, so the outer loop body
        // runs at most twice.
        scanStarted = false;
      }
    }
  }
}
