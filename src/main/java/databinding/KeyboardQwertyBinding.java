/*
 * Binds a full on-screen keyboard layout, exposing forty-two keys as TextView fields: a digit row,
 * three letter rows in QWERTY order, three symbol keys, and space, backspace and action keys. The
 * inflate overloads build the view tree and hand its root to bind, which finds every key once in
 * that same order and builds the instance only when none is missing. Because all keys share one
 * type, the field order, the constructor's parameter order and bind's argument order must be kept
 * aligned by hand, since the compiler cannot catch a swap.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * QWERTY keyboard: digits, letters, three symbol keys, space, backspace and the action key.
 */
public final class KeyboardQwertyBinding {
  /**
   * Kept private and returned by getRoot; bind casts the root to LinearLayout, so any other top
   * element fails with ClassCastException.
   */
  private final LinearLayout rootView;

  /**
   * Digit row, 1 through 9 then 0, as on a physical keyboard.
   */
  public final TextView key1;

  public final TextView key2;

  public final TextView key3;

  public final TextView key4;

  public final TextView key5;

  public final TextView key6;

  public final TextView key7;

  public final TextView key8;

  public final TextView key9;

  public final TextView key0;

  /**
   * Top letter row: Q W E R T Y U I O P, ten keys.
   */
  public final TextView keyQ;

  public final TextView keyW;

  public final TextView keyE;

  public final TextView keyR;

  public final TextView keyT;

  public final TextView keyY;

  public final TextView keyU;

  public final TextView keyI;

  public final TextView keyO;

  public final TextView keyP;

  /**
   * Middle letter row: A S D F G H J K L, nine keys.
   */
  public final TextView keyA;

  public final TextView keyS;

  public final TextView keyD;

  public final TextView keyF;

  public final TextView keyG;

  public final TextView keyH;

  public final TextView keyJ;

  public final TextView keyK;

  public final TextView keyL;

  /**
   * Bottom letter row: Z X C V B N M, seven keys, making twenty-six letters across the three rows.
   */
  public final TextView keyZ;

  public final TextView keyX;

  public final TextView keyC;

  public final TextView keyV;

  public final TextView keyB;

  public final TextView keyN;

  public final TextView keyM;

  /**
   * These three names give positions, not characters; what each key shows is not decided by this
   * binding.
   */
  public final TextView leadingSymbolKey;

  public final TextView trailingSymbolKey;

  public final TextView lastSymbolKey;

  /**
   * spaceKey, backspaceKey and actionKey complete the set; backspaceKey and actionKey use the same
   * ID constants as the numeric keypad binding, but each binding searches only within its own
   * root, so the two never collide.
   */
  public final TextView spaceKey;

  public final TextView backspaceKey;

  public final TextView actionKey;

  /**
   * Private so instances come only from bind, which guarantees every argument is non-null; after
   * the root all parameters are positional TextViews, so this order must match both the field list
   * and the call in bind.
   */
  private KeyboardQwertyBinding(LinearLayout rootView, TextView key1, TextView key2,
      TextView key3, TextView key4, TextView key5, TextView key6, TextView key7, TextView key8,
      TextView key9, TextView key0, TextView keyQ, TextView keyW, TextView keyE, TextView keyR,
      TextView keyT, TextView keyY, TextView keyU, TextView keyI, TextView keyO, TextView keyP,
      TextView keyA, TextView keyS, TextView keyD, TextView keyF, TextView keyG, TextView keyH,
      TextView keyJ, TextView keyK, TextView keyL, TextView keyZ, TextView keyX, TextView keyC,
      TextView keyV, TextView keyB, TextView keyN, TextView keyM, TextView leadingSymbolKey,
      TextView trailingSymbolKey, TextView lastSymbolKey, TextView spaceKey,
      TextView backspaceKey, TextView actionKey) {
    this.rootView = rootView;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.key0 = key0;
    this.keyQ = keyQ;
    this.keyW = keyW;
    this.keyE = keyE;
    this.keyR = keyR;
    this.keyT = keyT;
    this.keyY = keyY;
    this.keyU = keyU;
    this.keyI = keyI;
    this.keyO = keyO;
    this.keyP = keyP;
    this.keyA = keyA;
    this.keyS = keyS;
    this.keyD = keyD;
    this.keyF = keyF;
    this.keyG = keyG;
    this.keyH = keyH;
    this.keyJ = keyJ;
    this.keyK = keyK;
    this.keyL = keyL;
    this.keyZ = keyZ;
    this.keyX = keyX;
    this.keyC = keyC;
    this.keyV = keyV;
    this.keyB = keyB;
    this.keyN = keyN;
    this.keyM = keyM;
    this.leadingSymbolKey = leadingSymbolKey;
    this.trailingSymbolKey = trailingSymbolKey;
    this.lastSymbolKey = lastSymbolKey;
    this.spaceKey = spaceKey;
    this.backspaceKey = backspaceKey;
    this.actionKey = actionKey;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root's XML layout parameters are not
   * applied, and the container's defaults take effect when the view is added later.
   */
  public static KeyboardQwertyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KeyboardQwertyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the keyboard root; adding it
    // afterwards gives the same end state as attaching while bind still searches the right view. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.keyboardQwerty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go through ViewBindings.findChildViewById, which searches below rootView and so never
   * matches the root itself; every result is cast to TextView on assignment, so a key ID on a
   * non-text view throws ClassCastException.
   */
  public static KeyboardQwertyBinding bind(View rootView) {
    int id;
    // The labeled block gives one exit for all forty-two checks: a null result breaks out with id
    // left at the key being sought, and the code after the block turns it into the error message.
    missingId: {
      id = ViewIds.key1;
      TextView key1 = ViewBindings.findChildViewById(rootView, id);
      if (key1 == null) {
        break missingId;
      }
      id = ViewIds.key2;
      TextView key2 = ViewBindings.findChildViewById(rootView, id);
      if (key2 == null) {
        break missingId;
      }
      id = ViewIds.key3;
      TextView key3 = ViewBindings.findChildViewById(rootView, id);
      if (key3 == null) {
        break missingId;
      }
      id = ViewIds.key4;
      TextView key4 = ViewBindings.findChildViewById(rootView, id);
      if (key4 == null) {
        break missingId;
      }
      id = ViewIds.key5;
      TextView key5 = ViewBindings.findChildViewById(rootView, id);
      if (key5 == null) {
        break missingId;
      }
      id = ViewIds.key6;
      TextView key6 = ViewBindings.findChildViewById(rootView, id);
      if (key6 == null) {
        break missingId;
      }
      id = ViewIds.key7;
      TextView key7 = ViewBindings.findChildViewById(rootView, id);
      if (key7 == null) {
        break missingId;
      }
      id = ViewIds.key8;
      TextView key8 = ViewBindings.findChildViewById(rootView, id);
      if (key8 == null) {
        break missingId;
      }
      id = ViewIds.key9;
      TextView key9 = ViewBindings.findChildViewById(rootView, id);
      if (key9 == null) {
        break missingId;
      }
      id = ViewIds.key0;
      TextView key0 = ViewBindings.findChildViewById(rootView, id);
      if (key0 == null) {
        break missingId;
      }
      // Letter keys are searched row by row in QWERTY order; if both keyE and keyM are missing,
      // only keyE is reported because the search stops at the first gap.
      id = ViewIds.keyQ;
      TextView keyQ = ViewBindings.findChildViewById(rootView, id);
      if (keyQ == null) {
        break missingId;
      }
      id = ViewIds.keyW;
      TextView keyW = ViewBindings.findChildViewById(rootView, id);
      if (keyW == null) {
        break missingId;
      }
      id = ViewIds.keyE;
      TextView keyE = ViewBindings.findChildViewById(rootView, id);
      if (keyE == null) {
        break missingId;
      }
      id = ViewIds.keyR;
      TextView keyR = ViewBindings.findChildViewById(rootView, id);
      if (keyR == null) {
        break missingId;
      }
      id = ViewIds.keyT;
      TextView keyT = ViewBindings.findChildViewById(rootView, id);
      if (keyT == null) {
        break missingId;
      }
      id = ViewIds.keyY;
      TextView keyY = ViewBindings.findChildViewById(rootView, id);
      if (keyY == null) {
        break missingId;
      }
      id = ViewIds.keyU;
      TextView keyU = ViewBindings.findChildViewById(rootView, id);
      if (keyU == null) {
        break missingId;
      }
      id = ViewIds.keyI;
      TextView keyI = ViewBindings.findChildViewById(rootView, id);
      if (keyI == null) {
        break missingId;
      }
      id = ViewIds.keyO;
      TextView keyO = ViewBindings.findChildViewById(rootView, id);
      if (keyO == null) {
        break missingId;
      }
      id = ViewIds.keyP;
      TextView keyP = ViewBindings.findChildViewById(rootView, id);
      if (keyP == null) {
        break missingId;
      }
      id = ViewIds.keyA;
      TextView keyA = ViewBindings.findChildViewById(rootView, id);
      if (keyA == null) {
        break missingId;
      }
      id = ViewIds.keyS;
      TextView keyS = ViewBindings.findChildViewById(rootView, id);
      if (keyS == null) {
        break missingId;
      }
      id = ViewIds.keyD;
      TextView keyD = ViewBindings.findChildViewById(rootView, id);
      if (keyD == null) {
        break missingId;
      }
      id = ViewIds.keyF;
      TextView keyF = ViewBindings.findChildViewById(rootView, id);
      if (keyF == null) {
        break missingId;
      }
      id = ViewIds.keyG;
      TextView keyG = ViewBindings.findChildViewById(rootView, id);
      if (keyG == null) {
        break missingId;
      }
      id = ViewIds.keyH;
      TextView keyH = ViewBindings.findChildViewById(rootView, id);
      if (keyH == null) {
        break missingId;
      }
      id = ViewIds.keyJ;
      TextView keyJ = ViewBindings.findChildViewById(rootView, id);
      if (keyJ == null) {
        break missingId;
      }
      id = ViewIds.keyK;
      TextView keyK = ViewBindings.findChildViewById(rootView, id);
      if (keyK == null) {
        break missingId;
      }
      id = ViewIds.keyL;
      TextView keyL = ViewBindings.findChildViewById(rootView, id);
      if (keyL == null) {
        break missingId;
      }
      id = ViewIds.keyZ;
      TextView keyZ = ViewBindings.findChildViewById(rootView, id);
      if (keyZ == null) {
        break missingId;
      }
      id = ViewIds.keyX;
      TextView keyX = ViewBindings.findChildViewById(rootView, id);
      if (keyX == null) {
        break missingId;
      }
      id = ViewIds.keyC;
      TextView keyC = ViewBindings.findChildViewById(rootView, id);
      if (keyC == null) {
        break missingId;
      }
      id = ViewIds.keyV;
      TextView keyV = ViewBindings.findChildViewById(rootView, id);
      if (keyV == null) {
        break missingId;
      }
      id = ViewIds.keyB;
      TextView keyB = ViewBindings.findChildViewById(rootView, id);
      if (keyB == null) {
        break missingId;
      }
      id = ViewIds.keyN;
      TextView keyN = ViewBindings.findChildViewById(rootView, id);
      if (keyN == null) {
        break missingId;
      }
      id = ViewIds.keyM;
      TextView keyM = ViewBindings.findChildViewById(rootView, id);
      if (keyM == null) {
        break missingId;
      }
      // Symbol, space, backspace and action keys are checked last, so an error naming one of them
      // means every digit and letter was found.
      id = ViewIds.leadingSymbolKey;
      TextView leadingSymbolKey = ViewBindings.findChildViewById(rootView, id);
      if (leadingSymbolKey == null) {
        break missingId;
      }
      id = ViewIds.trailingSymbolKey;
      TextView trailingSymbolKey = ViewBindings.findChildViewById(rootView, id);
      if (trailingSymbolKey == null) {
        break missingId;
      }
      id = ViewIds.lastSymbolKey;
      TextView lastSymbolKey = ViewBindings.findChildViewById(rootView, id);
      if (lastSymbolKey == null) {
        break missingId;
      }
      id = ViewIds.spaceKey;
      TextView spaceKey = ViewBindings.findChildViewById(rootView, id);
      if (spaceKey == null) {
        break missingId;
      }
      id = ViewIds.backspaceKey;
      TextView backspaceKey = ViewBindings.findChildViewById(rootView, id);
      if (backspaceKey == null) {
        break missingId;
      }
      id = ViewIds.actionKey;
      TextView actionKey = ViewBindings.findChildViewById(rootView, id);
      if (actionKey == null) {
        break missingId;
      }

      // All lookups succeeded; the root cast to LinearLayout happens only now, so a missing key is
      // reported before a wrong root type would be.
      return new KeyboardQwertyBinding((LinearLayout) rootView, key1, key2, key3, key4, key5,
          key6, key7, key8, key9, key0, keyQ, keyW, keyE, keyR, keyT, keyY, keyU, keyI, keyO,
          keyP, keyA, keyS, keyD, keyF, keyG, keyH, keyJ, keyK, keyL, keyZ, keyX, keyC, keyV,
          keyB, keyN, keyM, leadingSymbolKey, trailingSymbolKey, lastSymbolKey, spaceKey,
          backspaceKey, actionKey);
    }
    // getResourceName turns the stored ID into its full resource name for the message; the
    // exception type is NullPointerException even though the cause is a missing view, which
    // matters to any catch clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
