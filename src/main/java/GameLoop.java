/*
 * Runs the whole game on one thread. Each pass of run advances animTick and sleeps to pace the
 * frame. It then either steps an active transition or dispatches on gameState to the splash,
 * loading, menu, text, level-select or in-play handling, and finally clears keys and repaints the
 * canvas. All state lives in public fields of the shared MirrorGameCanvas, which this class reads
 * and writes directly, so key fields must be read before clearKeyLatches runs at the end of the pass.
 * During play, handleState dispatches on playMode and then on player.mode, and the type handlers
 * hand control to each other through setType. Tile grids are always indexed as [posY / 20][posX /
 * 20].
 */
/**
 * 游戏主循环线程，负责帧率控制、输入处理和过渡动画驱动。
 *
 * 该线程持续检查当前游戏状态，并在当前状态下处理对应的按键响应，
 * 实现大部分游戏主循环逻辑。
 */
public class GameLoop extends Thread {

    /**
     * Counts the sub-steps of a multi-frame move. stepWalk, stepPush and stepFall
     * pass it to player.move and raise it from 0 toward 4; the first two then reset it to 0 on the
     * following call and resolve the arrival. It is shared by these handlers, so whatever value
     * one leaves is what the next one starts from; moveWithPush resets it to 0 when it chooses
     * type 6.
     */
    protected int moveStep = 0;
    /**
     * Every method dereferences this canvas without a null check, so the constructor must receive
     * a real instance before the thread is started.
     */
    MirrorGameCanvas state = null;
    /**
     * Used in this class only to call quit once gameState reaches 99.
     */
    Game game = null;

    /**
     * Starts at 0, so the first waitForFrame sees a gap far above FRAME_MILLIS and sleeps just 1
     * ms.
     */
    long lastFrameTime;
    /**
     * Read before the sleep to measure the gap since the previous call's sleep ended.
     */
    long currentTime;

    /** 目标帧间隔（毫秒），160ms ≈ 6.25fps */
    public static final int FRAME_MILLIS = 160;

    /**
     * 构造 GameLoop，绑定 MirrorGameCanvas 和 Game 引用。
     *
     * @param state MirrorGameCanvas 游戏画布
     * @param game  Game 主程序
     */
    public GameLoop(MirrorGameCanvas state, Game game) {
        // Only stores the references. The loop does nothing until start is called, and run keeps
        // looping while state.firstShow is true.
        this.state = state;
        this.game = game;
    }

    /**
     * 暂停当前线程固定时间（毫秒）。
     */
    public void pauseFor(long millis) {
        try {
            // Sleeps the full time no matter how long the frame's work took. An interruption is
            // printed and swallowed, so the loop just resumes early.
            Thread.sleep(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 帧率控制：根据 FRAME_MILLIS 计算需要暂停的毫秒数。
     */
    public void waitForFrame() {
        // Aims for successive calls about FRAME_MILLIS apart. If the previous call was at 1000 and
        // this one is at 1040, delay is 160 - 40 = 120 ms. If this one is at 1200, the gap of 200
        // exceeds 160, so delay falls to 1 ms rather than going negative, which sleep would
        // reject. A gap of exactly 160 gives a sleep of 0.
        currentTime = System.currentTimeMillis();
        int delay;
        if (currentTime - lastFrameTime > FRAME_MILLIS) {
            delay = 1;
        } else {
            delay = FRAME_MILLIS - (int) (currentTime - lastFrameTime);
        }
        try {
            Thread.sleep(delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Storing the time after the sleep makes the next gap count only the frame's work. The int
        // cast in the else branch only ever sees gaps of at most 160.
        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * 推进过渡动画一帧。
     */
    public void advanceTransition() {
        // Tables indexed by transitionPhase, which must stay within 0..7. While wiping, wipeWidth
        // grows by stepsPerFrame and the wipe ends once it exceeds transitionDurations. Phase 2
        // adds 4 per call from 0 and ends at 36 > 33, after 9 calls. Phase 0 adds 1 and ends at 9
        // > 8, also after 9 calls.
        int[] transitionDurations = {8, 5, 33, 16, 8, 16, 32, 32};
        int[] stepsPerFrame = {1, 1, 4, 1, 1, 1, 1, 1};

        // overlayMode counts down 3, 2, 1, 0. Mode 3 grows the wipe, mode 2 performs the switch to
        // pendingState (possibly loading over several calls), mode 1 grows the wipe again, and 0
        // ends the transition so run dispatches on gameState again. A pendingState other than 1,
        // 3, 8, 0 or 7 matches no branch, so overlayMode stays at 2 on every call.
        if (state.overlayMode == 3) {
            state.wipeWidth += stepsPerFrame[state.transitionPhase];
            if (state.wipeWidth > transitionDurations[state.transitionPhase]) {
                state.overlayMode--;
            }
        } else if (state.overlayMode == 2) {
            // Entering play loads one asset stage per call for splashFrame 0..12 (13 calls), and
            // switches on the 14th call. startLevel runs only when inGame is false, so a return
            // from the menu with inGame true resumes the existing level instead of building a new
            // one.
            if (state.pendingState == 1) {
                if (state.splashFrame > 12) {
                    if (!state.inGame) {
                        state.startLevel();
                    }
                    state.splashFrame = 0;
                    state.overlayMode--;
                    state.gameState = state.pendingState;
                    // -99 marks that no switch is pending.
                    state.pendingState = -99;
                    state.wipeWidth = 0;
                } else {
                    state.loadAssetsByStage(state.splashFrame);
                    state.splashFrame++;
                }
            } else if (state.pendingState == 3) {
                // Entering the main menu takes eight loading calls (splashFrame 0..7), then the
                // switch. menuIndex starts at 0 from a fresh start and at 4 while a level is in
                // progress; the menu code maps 4 to re-entering play.
                if (state.splashFrame >= 8) {
                    state.arrowShift = 0;
                    state.splashFrame = 0;
                    state.overlayMode--;
                    state.gameState = state.pendingState;
                    state.pendingState = -99;
                    state.wipeWidth = 0;
                    if (!state.inGame) {
                        state.menuIndex = 0;
                    } else {
                        state.menuIndex = 4;
                    }
                } else {
                    state.loadMenuAssets(state.splashFrame);
                    state.splashFrame++;
                }
            } else if (state.pendingState == 8) {
                // The text page switches in a single call, with no staged loading; buildHelpText
                // is given 110.
                state.buildHelpText(110);
                state.overlayMode--;
                state.gameState = state.pendingState;
                state.pendingState = -99;
                state.wipeWidth = 0;
            } else if (state.pendingState == 0) {
                // Switching to the loading page skips mode 1 and ends the transition at once.
                state.overlayMode = 0;
                state.gameState = state.pendingState;
                state.pendingState = -99;
                state.wipeWidth = 0;
            } else if (state.pendingState == 7) {
                // Level select always opens with levelNumber 1 selected.
                state.levelNumber = 1;
                state.overlayMode--;
                state.gameState = state.pendingState;
                state.pendingState = -99;
                state.wipeWidth = 0;
            }
        } else if (state.overlayMode == 1) {
            // Second half of the wipe. wipeWidth is zeroed again here, so the next transition's
            // mode 3 starts from 0.
            state.wipeWidth += stepsPerFrame[state.transitionPhase];
            if (state.wipeWidth > transitionDurations[state.transitionPhase]) {
                state.wipeWidth = 0;
                state.overlayMode--;
            }
        }
    }

    /**
     * 主游戏循环线程入口。
     * 每帧：帧率控制 → 状态更新 → 输入清理 → 重绘。
     */
    public void run() {
        // Loops while firstShow is true. Inside the loop, only gameState 99 leaves: it clears
        // firstShow, calls quit and returns. If firstShow becomes false by any other means, the
        // loop ends at the next check.
        while (state.firstShow) {

            if (state.debugEnabled) {
                System.out.println("runStatus = " + state.gameState);
                System.out.println("intChangeStep = " + state.wipeWidth);
            }

            // 动画计数器递增
            state.animTick++;
            // After the increment, 10000 wraps to 0, so the value seen by the rest of the pass
            // stays in 0..9999.
            if (state.animTick > 9999) {
                state.animTick = 0;
            }

            // 帧率控制
            if (state.gameState != -3 && state.gameState != -2 && state.gameState != -1) {
                // The loading page (state 0) sleeps a fixed 20 ms per pass, so each pass loads one
                // asset stage quickly. The splash states -3..-1 sleep a fixed FRAME_MILLIS, and
                // every other state is paced by waitForFrame.
                if (state.gameState == 0) {
                    pauseFor(20);
                } else {
                    waitForFrame();
                }
            } else {
                pauseFor(FRAME_MILLIS);
            }

            // ---- 状态分发开始 ----
            if (state.overlayMode != 0) {
                // While a transition runs, no gameState handler executes, so keys pressed during a
                // wipe are dropped by clearKeyLatches at the end of the pass.
                advanceTransition();
            } else if (state.gameState == 99) {
                // gameState 99 is set by the menu's quit entry. firstShow is cleared before quit,
                // and the return skips clearKeyLatches and the repaint for this pass.
                state.firstShow = false;
                game.quit();
                return;
            } else if (state.pauseScreen) {
                // A paused screen comes before every gameState below, so nothing else is handled
                // until rightSoftPressed clears it.
                if (state.rightSoftPressed == 1) {
                    state.pauseScreen = false;
                }
            } else if (state.gameState == -3) {
                // Splash chain from -3 to -2 to -1. splashFrame is incremented before the test, so
                // -3 lasts 21 passes and -2 lasts 11, and each resets splashFrame for the next
                // state.
                state.splashFrame++;
                if (state.splashFrame > 20) {
                    state.gameState = -2;
                    state.splashFrame = 0;
                }
            } else if (state.gameState == -2) {
                state.splashFrame++;
                if (state.splashFrame > 10) {
                    state.gameState = -1;
                    state.splashFrame = 0;
                }
            } else if (state.gameState == -1) {
                // -1 lasts 16 passes and then starts a full wipe to the main menu (pendingState
                // 3). That transition loads the eight menu stages in mode 2.
                state.splashFrame++;
                state.unusedFlag++;
                if (state.splashFrame > 15) {
                    state.pendingState = 3;
                    state.splashFrame = 0;
                    state.overlayMode = 3;
                }
            } else if (state.gameState == 0) {
                // 加载页
                state.splashFrame++;
                // splashFrame is incremented first, so loading stages run 1..52. After stage 52,
                // overlayMode 2 enters the transition directly at its switch step with no opening
                // wipe, and splashFrame 0 lets the menu load its stages 0..7.
                state.loadAssetsByStage(state.splashFrame);
                if (state.splashFrame >= 52) {
                    state.pendingState = 3;
                    state.splashFrame = 0;
                    state.overlayMode = 2;
                }
                // The first right or left soft press during loading sets soundChosen; both branches have
                // the same effect, and later presses change nothing here.
                if (state.rightSoftPressed == 1 && !state.soundChosen) {
                    state.soundChosen = true;
                } else if (state.leftSoftPressed == 1 && !state.soundChosen) {
                    state.soundChosen = true;
                }
            } else if (state.gameState == 2) {
                // 游戏 logo 页
                state.splashFrame++;
                // The logo page ends after 50 passes, or on the first right soft, left soft or select press,
                // with a full wipe to the main menu.
                if (state.splashFrame >= 50 || state.rightSoftPressed == 1 || state.leftSoftPressed == 1 || state.firePressed == 1) {
                    state.pendingState = 3;
                    state.splashFrame = 0;
                    state.overlayMode = 3;
                    System.out.println("gamelogo finished");
                }
            } else if (state.gameState == 3) {
                // 主菜单
                if (state.upPressed == 1 || state.leftPressed == 1) {
                    // Up or left moves the selection one up and down or right moves it one down,
                    // setting arrowShift to -5 or 5. With inGame set, index 0 is skipped and the
                    // range is 1..length-1; otherwise it is 0..length-2 and the last item is
                    // unreachable. With five items, a fresh menu cycles 0..3 and wraps 0 to 3,
                    // while an in-game menu cycles 1..4 and wraps 1 to 4.
                    state.menuIndex--;
                    state.arrowShift = -5;
                    if (state.inGame) {
                        if (state.menuIndex < 1) {
                            state.menuIndex = state.menuItems.length - 1;
                        }
                    } else {
                        if (state.menuIndex < 0) {
                            state.menuIndex = state.menuItems.length - 2;
                        }
                    }
                } else if (state.downPressed == 1 || state.rightPressed == 1) {
                    state.menuIndex++;
                    state.arrowShift = 5;
                    if (state.inGame) {
                        if (state.menuIndex > state.menuItems.length - 1) {
                            state.menuIndex = 1;
                        }
                    } else {
                        if (state.menuIndex > state.menuItems.length - 2) {
                            state.menuIndex = 0;
                        }
                    }
                } else if (state.leftSoftPressed == 1 || state.firePressed == 1) {
                    // Left soft or select confirms. Indices 0 and 4 both request play, 1 opens level
                    // select, and 2 opens the text page. Index 3 sets gameState 99 with no
                    // transition, which the next pass turns into quit. Whether play starts a new
                    // level or resumes depends on inGame when the transition reaches its switch
                    // step.
                    if (state.menuIndex == 0) {
                        state.pendingState = 1;
                        state.overlayMode = 3;
                    } else if (state.menuIndex == 1) {
                        state.pendingState = 7;
                        state.overlayMode = 3;
                    } else if (state.menuIndex == 2) {
                        state.pendingState = 8;
                        state.overlayMode = 3;
                    } else if (state.menuIndex == 3) {
                        state.gameState = 99;
                    } else if (state.menuIndex == 4) {
                        state.pendingState = 1;
                        state.overlayMode = 3;
                    }
                } else if (state.inGame && state.rightSoftPressed == 1) {
                    // While a level is in progress, the right soft key also resumes play.
                    state.pendingState = 1;
                    state.overlayMode = 3;
                }
            } else if (state.gameState == 8 || state.gameState == 9) {
                // 文本页
                if (state.upPressed == 1) {
                    // Up and down page; the right soft key returns to the main menu and drops textLines before requesting
                    // garbage collection. Entering the text page again calls buildHelpText.
                    state.scrollUp();
                } else if (state.downPressed == 1) {
                    state.scrollDown();
                } else if (state.rightSoftPressed == 1) {
                    state.pendingState = 3;
                    state.overlayMode = 3;
                    state.textLines = null;
                    System.gc();
                }
            } else if (state.gameState == 7) {
                // 关卡选择
                if ((state.upPressed == 1 || state.leftPressed == 1) && state.bestStage >= 1) {
                    // Selection moves only once bestStage is at least 1, and levelNumber is kept
                    // within 1..bestStage. With bestStage 3, down at 3 stays at 3 and up at 1
                    // stays at 1. Confirming copies levelNumber into currentStage, calls
                    // updateBestStage and saveRecords, and sets inGame false, so the play
                    // transition calls startLevel for that stage.
                    state.levelNumber--;
                    state.arrowShift = -5;
                    if (state.levelNumber < 1) {
                        state.levelNumber = 1;
                    }
                } else if ((state.downPressed == 1 || state.rightPressed == 1) && state.bestStage >= 1) {
                    state.arrowShift = 5;
                    state.levelNumber++;
                    if (state.levelNumber > state.bestStage) {
                        state.levelNumber = state.bestStage;
                    }
                } else if (state.rightSoftPressed == 1) {
                    state.pendingState = 3;
                    state.overlayMode = 3;
                } else if (state.leftSoftPressed == 1 && state.bestStage >= 1) {
                    state.currentStage = state.levelNumber;
                    state.updateBestStage();
                    state.saveRecords();
                    state.inGame = false;
                    state.pendingState = 1;
                    state.overlayMode = 3;
                }
            } else if (state.gameState == 1) {
                // 游戏进行中
                if (state.endingLatch) {
                    // With endingLatch set, in-play input is frozen and endingTimer counts passes.
                    // With gameCompleted set, the exit waits for 230 passes and loadEndingAssets
                    // runs on pass 31. Without it, the exit comes at 30 passes or on right soft, left
                    // soft or select, so pass 31 is never reached on that path.
                    state.endingTimer++;
                    if (state.endingTimer == 31) {
                        state.loadEndingAssets();
                    }
                    if ((state.gameCompleted && state.endingTimer >= 230)
                            || (!state.gameCompleted && (state.endingTimer >= 30 || state.rightSoftPressed == 1 || state.leftSoftPressed == 1 || state.firePressed == 1))) {
                        state.pendingState = 3;
                        state.overlayMode = 3;
                        state.endingTimer = 0;
                        state.inGame = false;
                        // On exit, the player is dropped and inGame is false, so the next play
                        // transition calls startLevel instead of resuming.
                        state.player = null;
                        System.gc();
                    }
                } else if (!state.drawHint) {
                    // While state.drawHint is true, no in-play input is handled. Left soft opens the
                    // main menu with inGame true and menuIndex 4, so confirming that entry, or
                    // pressing menu there, resumes this level; otherwise the pass goes to
                    // handleState.
                    if (state.leftSoftPressed == 1) {
                        state.pendingState = 3;
                        state.menuIndex = 4;
                        state.splashFrame = 0;
                        state.overlayMode = 3;
                        state.inGame = true;
                    } else {
                        handleState();
                    }
                }
            }

            // 每帧输入清理和重绘
            state.clearKeyLatches();
            state.repaint();
            state.serviceRepaints();

            if (state.debugEnabled) {
                System.out.println("runFinish");
            }
        }
    }

    protected void handleState() {
        // playMode selects the in-play mode: 12 is normal movement, 13 is free scrolling via
        // scrollView, 14 is the hint countdown via tickDialog, 18 is the mirror choice via
        // handleMirrorChoice and 19 is tickFlowerCount; those handlers set playMode back to 12 to
        // return. In mode 12, player.mode picks one handler per pass. Types 8 and 9 read input; the other types continue a move
        // started earlier and finish by calling setType.
        if (state.playMode == MirrorGameCanvas.MODE_WALK) {
            switch (state.player.mode) {
                case 4:
                    stepWalk();
                    break;
                case 5:
                    stepPush();
                    break;
                case 6:
                    stepFall();
                    break;
                case 7:
                    stepSlide();
                    break;
                case 8:
                case 9:
                    processPlayerInput();
                    break;
                case 10:
                    stepIntoMirror();
                    break;
                case 11:
                    stepOutOfMirror();
            }
            // Timed effects run after the type handler. mirrorPicked or flowerPicked lasts 5 passes
            // on pickedStep, vanishActive 13 passes on vanishStep and lightBreaking 9 passes on
            // lightBreakStep; each counter returns to 0 and clears its flag. pickedStep is also the
            // counter stepFall advances, so the two share it.
            if (state.mirrorPicked || state.flowerPicked) {
                state.pickedStep++;
                if (state.pickedStep >= 5) {
                    state.pickedStep = 0;
                    state.mirrorPicked = false;
                    state.flowerPicked = false;
                }
            }
            if (state.vanishActive) {
                state.vanishStep++;
                if (state.vanishStep >= 13) {
                    state.vanishStep = 0;
                    state.vanishActive = false;
                }
            }
            if (state.lightBreaking) {
                state.lightBreakStep++;
                if (state.lightBreakStep >= 9) {
                    state.lightBreakStep = 0;
                    state.lightBreaking = false;
                }
            }
            // tickStoneFall counts its own 9 passes on stoneFallStep before writing the ground tile.
            if (state.stoneActive) {
                tickStoneFall();
            }
            // Stage 0 uses followCamera and every other stage uses clampCamera. Both run after the
            // type handler, so the view follows the position reached this pass.
            if (state.currentStage != 0) {
                clampCamera(state.player);
            } else {
                followCamera(state.player);
            }
        } else if (state.playMode == MirrorGameCanvas.MODE_LOOK) {
            scrollView();
        } else if (state.playMode == MirrorGameCanvas.MODE_DIALOG) {
            tickDialog();
        } else if (state.playMode == MirrorGameCanvas.MODE_MIRROR_CHOICE) {
            handleMirrorChoice();
        } else if (state.playMode == MirrorGameCanvas.MODE_FLOWER_COUNT) {
            tickFlowerCount();
        }
    }

    protected void handleMirrorChoice() {
        // Stages 1..14: left or right toggles useChoice, and select applies the choice. Choice 1
        // spends mirrorTimer mirrors (or 1 if mirrorTimer is 0), counts pickedCount when hintsSeen
        // for this stage is 0, and raises pauseFlag, but leaves playMode at 18. Choice 0 returns to
        // playMode 12. With mirrorCount 5 and mirrorTimer 3, choice 1 leaves 2 mirrors. A
        // currentStage above 17 matches neither inner branch, so nothing happens.
        if (state.currentStage != 0 && state.currentStage != 15 && state.currentStage != 16 && state.currentStage != 17) {
            if (state.currentStage >= 1 && state.currentStage <= 14) {
                if (state.leftPressed == 1 || state.rightPressed == 1) {
                    // useChoice is a byte; the pre-increment followed by % 2 flips it between
                    // 0 and 1.
                    state.useChoice = (byte) (++state.useChoice % 2);
                }
                if (state.firePressed == 1) {
                    if (state.useChoice == 1) {
                        if (state.mirrorTimer > 0) {
                            state.mirrorCount -= state.mirrorTimer;
                        } else {
                            state.mirrorCount--;
                        }
                        // hintsSeen is indexed by currentStage - 1, so stages 1..14 map to entries
                        // 0..13.
                        if (state.hintsSeen[state.currentStage - 1] == 0) {
                            state.pickedCount++;
                        }
                        state.pauseFlag++;
                    } else {
                        state.playMode = MirrorGameCanvas.MODE_WALK;
                    }
                }
            }
        } else {
            // Stages 0 and 15..17: choice 1 spends exactly one mirror and returns to playMode 12
            // with pauseFlag raised; choice 0 just returns.
            if (state.leftPressed == 1 || state.rightPressed == 1) {
                state.useChoice = (byte) (++state.useChoice % 2);
            }
            if (state.firePressed == 1) {
                if (state.useChoice == 1) {
                    state.mirrorCount--;
                    state.playMode = MirrorGameCanvas.MODE_WALK;
                    state.pauseFlag++;
                } else {
                    state.playMode = MirrorGameCanvas.MODE_WALK;
                }
            }
        }
    }

    /**
     * dialogStep climbs from 0 to 3 over the first three calls, and key handling starts in the call
     * that reaches 3. After that, dialogIconTick cycles 0..111, and each select or down press restarts
     * it and advances one page. Passing pageLimit resets dialogStep to 0 and fires
     * handleEvent(eventId). With pageLimit 4, presses move pages 3 to 4 to 5, and the press that
     * reaches 5 fires the event.
     */
    protected void tickCountdown(int pageLimit, int eventId) {
        if (state.dialogStep < 3) {
            state.dialogStep++;
        }
        if (state.dialogStep >= 3) {
            state.dialogIconTick++;
            if (state.dialogIconTick >= 112) {
                state.dialogIconTick = 0;
            }
            if (state.firePressed == 1 || state.downPressed == 1) {
                state.dialogIconTick = 0;
                state.dialogStep++;
                if (state.dialogStep > pageLimit) {
                    state.dialogStep = 0;
                    handleEvent(eventId);
                }
            }
        }
    }

    /**
     * Event ids are dialogId values. 1 and 2 just close the hint. For 12..25, processPlayerInput
     * produces currentStage + 11, so each id belongs to one of stages 1..14. 28..32 act on the
     * dialog fields. An id outside these cases does nothing and leaves playMode unchanged.
     */
    protected void handleEvent(int eventId) {
        // 根据当前关卡和 eventId 参数处理不同的游戏事件（拾取/解锁/下一关等）
        switch (eventId) {
            case 1:
            case 2:
                state.playMode = MirrorGameCanvas.MODE_WALK;
                state.dialogId = 0;
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                // Flags are indexed by eventId - 3 (9..21 here), the same unlockFlags index that
                // collectItem sets when the stage goal is met. At flag 0, the event only closes
                // the hint and marks both flags. At flag 1, it advances only when collectedCount
                // equals this stage's goal. For example, stage 3 gives eventId 14 and index 11; on
                // completion bestStage becomes at least 3 and nextLevel runs.
                if (state.achievedFlags[eventId - 3] == 0) {
                    state.playMode = MirrorGameCanvas.MODE_WALK;
                    state.dialogId = 0;
                    state.unlockFlags[eventId - 3] = 1;
                    state.achievedFlags[eventId - 3] = 1;
                } else if (state.achievedFlags[eventId - 3] == 1) {
                    state.playMode = MirrorGameCanvas.MODE_WALK;
                    state.dialogId = 0;
                    if (state.collectedCount == state.stageGoals[state.currentStage - 1]) {
                        if (state.bestStage < eventId - 11) {
                            state.bestStage = eventId - 11;
                        }
                        nextLevel();
                    }
                }
                break;
            case 25:
                // Stage 14's event, with index 22. It follows the same two visits, but completion
                // sets endingLatch with gameCompleted and endingTimer 0, so run plays the 230-pass
                // ending. currentStage is reset to 1 and bestStage set to 14 before
                // updateBestStage and saveRecords.
                if (state.achievedFlags[22] == 0) {
                    state.playMode = MirrorGameCanvas.MODE_WALK;
                    state.dialogId = 0;
                    state.unlockFlags[eventId - 3] = 1;
                    state.achievedFlags[eventId - 3] = 1;
                } else if (state.achievedFlags[22] == 1) {
                    state.playMode = MirrorGameCanvas.MODE_WALK;
                    state.dialogId = 0;
                    if (state.collectedCount == state.stageGoals[state.currentStage - 1]) {
                        state.endingLatch = true;
                        state.gameCompleted = true;
                        state.endingTimer = 0;
                        state.currentStage = 1;
                        state.bestStage = 14;
                        state.updateBestStage();
                        state.saveRecords();
                    }
                }
                break;
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                // Tried in order. With dialogFlags 8 and achievedFlags[5] at 5, the flag is raised
                // to 6. Otherwise a positive exitOpen is cleared. Otherwise, with dialogPage 1,
                // hint 32 is shown and playMode stays 14, so tickDialog counts down again from page
                // 0 with event 32. Otherwise the flags at dialogFlags - 3 are updated, which needs
                // dialogFlags of at least 3.
                if (state.dialogFlags == 8 && state.achievedFlags[5] == 5) {
                    state.playMode = MirrorGameCanvas.MODE_WALK;
                    state.dialogId = 0;
                    state.achievedFlags[5] = 6;
                } else if (state.exitOpen > 0) {
                    state.playMode = MirrorGameCanvas.MODE_WALK;
                    state.dialogId = 0;
                    state.exitOpen = 0;
                } else if (state.dialogPage == 1) {
                    state.dialogId = 32;
                    state.showHintText((byte) 32);
                    state.dialogPage = 0;
                } else {
                    state.playMode = MirrorGameCanvas.MODE_WALK;
                    state.dialogId = 0;
                    state.achievedFlags[state.dialogFlags - 3]++;
                    state.unlockFlags[state.dialogFlags - 3] = 1;
                }
        }
    }

    /**
     * Starts a full transition into play with inGame false, so startLevel runs for the new stage.
     * currentStage advances and 15 wraps to 1. stageCount is cleared before updateBestStage and
     * saveRecords.
     */
    protected void nextLevel() {
        state.pendingState = 1;
        state.inGame = false;
        state.splashFrame = 0;
        state.overlayMode = 3;
        state.currentStage++;
        if (state.currentStage >= 15) {
            state.currentStage = 1;
        }
        state.stageCount = 0;
        state.updateBestStage();
        state.saveRecords();
    }

    protected void tickDialog() {
        // pageLimit is 3 plus one page per three hint lines beyond the first: 1 to 3 lines give 3,
        // 4 to 6 give 4, and 7 gives 5. With dialogId 0, playMode stays 14 and nothing advances.
        if (state.dialogId > 0) {
            tickCountdown(3 + (state.hintLines.length - 1) / 3, state.dialogId);
        }
    }

    protected void scrollView() {
        // Free look in steps of 5. The up keys and the down keys move scrollY within
        // 0..mapHeight - screenHeight; the left keys and the right keys move scrollX within 0..mapWidth
        // - screenWidth. This matches clampCamera, which pairs scrollY with posY and scrollX with
        // posX. If the map is smaller than the screen the cap is negative, and a press sets the
        // scroll to it. Select returns to playMode 12.
        if (state.upPressed == 1 || state.upHeld == 1) {
            state.scrollY -= 5;
            if (state.scrollY < 0) {
                state.scrollY = 0;
            }
        }
        if (state.downPressed == 1 || state.downHeld == 1) {
            state.scrollY += 5;
            if (state.scrollY > state.mapHeight - state.screenHeight) {
                state.scrollY = state.mapHeight - state.screenHeight;
            }
        }
        if (state.leftPressed == 1 || state.leftHeld == 1) {
            state.scrollX -= 5;
            if (state.scrollX < 0) {
                state.scrollX = 0;
            }
        }
        if (state.rightPressed == 1 || state.rightHeld == 1) {
            state.scrollX += 5;
            if (state.scrollX > state.mapWidth - state.screenWidth) {
                state.scrollX = state.mapWidth - state.screenWidth;
            }
        }
        if (state.firePressed == 1) {
            state.playMode = MirrorGameCanvas.MODE_WALK;
        }
    }

    protected void tickStoneFall() {
        // After 9 passes (stoneFallStep 1..9), the ground tile next to the player's current tile in
        // its direction becomes 160 + statueKind; moveWithPush sets statueKind to 0 or 1 from the
        // pushed object. For example, direction 0 at posX 100, posY 60 writes groundTiles[3][6].
        this.state.stoneFallStep++;
        if (this.state.stoneFallStep >= 9) {
            this.state.stoneFallStep = 0;
            this.state.stoneActive = false;
            int posY = this.state.player.getY();
            int tileY = posY / 20;
            int posX = this.state.player.getX();
            int tileX = posX / 20;
            switch (this.state.player.direction) {
                case 0:
                    this.state.groundTiles[tileY][tileX + 1] = (short) (160 + this.state.statueKind);
                    break;
                case 1:
                    this.state.groundTiles[tileY + 1][tileX] = (short) (160 + this.state.statueKind);
                    break;
                case 2:
                    this.state.groundTiles[tileY][tileX - 1] = (short) (160 + this.state.statueKind);
                    break;
                case 3:
                    this.state.groundTiles[tileY - 1][tileX] = (short) (160 + this.state.statueKind);
            }
        }
    }

    protected void stepIntoMirror() {
        // Type 10 lasts 10 calls after tryEnterMirror succeeded, moving on the even counts, five
        // moves in all. breakLightBehind then runs only when mirrorEntry is 8, which
        // processPlayerInput sets; resolveMove sets 7, so slides chained from it skip the check.
        // The player becomes type 11 facing the turnDirection that tryEnterMirror chose.
        this.state.slideTimer++;
        if (this.state.slideTimer % 2 == 0) {
            this.state.player.advance(0, 4);
        }
        if (this.state.slideTimer >= 10) {
            if (this.state.mirrorEntry == 8) {
                int posY = this.state.player.getY();
                int tileY = posY / 20;
                int posX = this.state.player.getX();
                this.breakLightBehind(tileY, posX / 20, this.state.player.direction);
            }
            this.state.slideTimer = 0;
            this.state.player.setMode((byte) 11);
            this.state.player.setDirection(this.state.turnDirection);
        }
    }

    protected void stepOutOfMirror() {
        // Same ten-call, five-move timing as type 10, after which resolveMove decides what follows
        // the turn.
        this.state.slideTimer++;
        if (this.state.slideTimer % 2 == 0) {
            this.state.player.advance(0, 4);
        }
        if (this.state.slideTimer >= 10) {
            this.state.slideTimer = 0;
            this.resolveMove();
        }
    }

    protected void stepSlide() {
        // Type 7 moves on each of 4 calls and then calls resolveMove. That method sets type 7
        // again while the next object cell is empty, so the slide continues cell by cell.
        this.state.slideTimer++;
        this.state.player.advance(0, 5);
        if (this.state.slideTimer >= 4) {
            this.state.slideTimer = 0;
            this.resolveMove();
        }
    }

    protected void stepFall() {
        // Type 6 raises pickedStep to 7 and then sets the ending latch with gameCompleted false.
        // Entered from moveWithPush, pickedStep starts at 0 and the latch comes after 7 calls;
        // from resolveMove it starts at 4 and takes 3 calls. The mirror timer in handleState can
        // also reset pickedStep. moveStep is never reset here, so the moves depend on the value
        // the previous handler left.
        if (this.state.pickedStep <= 6) {
            this.state.pickedStep++;
        }
        if (this.moveStep < 4) {
            this.state.player.advance(this.moveStep, 5);
            ++this.moveStep;
        }
        if (this.state.pickedStep >= 7) {
            this.state.endingLatch = true;
            this.state.endingTimer = 0;
            this.state.gameCompleted = false;
        }
    }

    protected void stepPush() {
        // Type 5 pushes a 131 or 132 object one cell. Direction 0 addresses column + 1, 1 row + 1,
        // 2 column - 1 and 3 row - 1. The four cases are otherwise identical and are chained by
        // the same key pairs that processPlayerInput uses for each direction. posX and posY are
        // read before this call's move, so on the finishing call they already reflect all four
        // sub-steps.
        int posX = this.state.player.getX();
        int posY = this.state.player.getY();
        int tileY = posY / 20;
        int tileX = posX / 20;
        switch (this.state.player.direction) {
            case 0:
                // On the first sub-step the object leaves its cell; with vanishActive, the cell
                // beyond is cleared too, which removes both objects of a two-object push.
                if (this.moveStep == 0) {
                    this.state.objectTiles[posY / 20][posX / 20 + 1] = 0;
                    if (this.state.vanishActive) {
                        this.state.objectTiles[posY / 20][posX / 20 + 2] = 0;
                    }
                }
                if (this.moveStep < 4) {
                    this.state.player.advance(this.moveStep, 5);
                    ++this.moveStep;
                } else {
                    // Finishing call: breakLightBehind checks the cell just left behind. The object
                    // is written one cell ahead as 131 + statueKind unless stoneActive (tickStoneFall
                    // takes over) or vanishActive is set.
                    this.moveStep = 0;
                    this.breakLightBehind(tileY, tileX, 0);
                    if (!this.state.stoneActive && !this.state.vanishActive) {
                        this.state.objectTiles[posY / 20][posX / 20 + 1] = (short) (131 + this.state.statueKind);
                    }
                    // If the same direction is still held, moveWithPush runs at once, and if it
                    // keeps type 5 the next push clears its cells and makes its first move in this
                    // same call, so no pass is spent idle. Otherwise the player waits as type 8.
                    if ((this.state.rightHeld == 1 || this.state.rightPressed == 1) && !this.state.stoneActive) {
                        this.moveWithPush(0);
                        if (this.state.player.mode == 5) {
                            if (this.moveStep == 0) {
                                this.state.objectTiles[posY / 20][posX / 20 + 1] = 0;
                                if (this.state.vanishActive) {
                                    this.state.objectTiles[posY / 20][posX / 20 + 2] = 0;
                                }
                            }
                            this.state.player.advance(this.moveStep, 5);
                            ++this.moveStep;
                        }
                    } else {
                        this.state.player.setMode((byte) 8);
                    }
                }
                break;
            case 1:
                // As direction 0 but for the cells below (row + 1, and row + 2 with vanishActive),
                // chained by down.
                if (this.moveStep == 0) {
                    this.state.objectTiles[posY / 20 + 1][posX / 20] = 0;
                    if (this.state.vanishActive) {
                        this.state.objectTiles[posY / 20 + 2][posX / 20] = 0;
                    }
                }
                if (this.moveStep < 4) {
                    this.state.player.advance(this.moveStep, 5);
                    ++this.moveStep;
                } else {
                    this.moveStep = 0;
                    this.breakLightBehind(tileY, tileX, 1);
                    if (!this.state.stoneActive && !this.state.vanishActive) {
                        this.state.objectTiles[posY / 20 + 1][posX / 20] = (short) (131 + this.state.statueKind);
                    }
                    if ((this.state.downHeld == 1 || this.state.downPressed == 1) && !this.state.stoneActive) {
                        this.moveWithPush(1);
                        if (this.state.player.mode == 5) {
                            if (this.moveStep == 0) {
                                this.state.objectTiles[posY / 20 + 1][posX / 20] = 0;
                                if (this.state.vanishActive) {
                                    this.state.objectTiles[posY / 20 + 2][posX / 20] = 0;
                                }
                            }
                            this.state.player.advance(this.moveStep, 5);
                            ++this.moveStep;
                        }
                    } else {
                        this.state.player.setMode((byte) 8);
                    }
                }
                break;
            case 2:
                // As direction 0 but for column - 1 (and column - 2 with vanishActive), chained by
                // the left keys.
                if (this.moveStep == 0) {
                    this.state.objectTiles[posY / 20][posX / 20 - 1] = 0;
                    if (this.state.vanishActive) {
                        this.state.objectTiles[posY / 20][posX / 20 - 2] = 0;
                    }
                }
                if (this.moveStep < 4) {
                    this.state.player.advance(this.moveStep, 5);
                    ++this.moveStep;
                } else {
                    this.moveStep = 0;
                    this.breakLightBehind(tileY, tileX, 2);
                    if (!this.state.stoneActive && !this.state.vanishActive) {
                        this.state.objectTiles[posY / 20][posX / 20 - 1] = (short) (131 + this.state.statueKind);
                    }
                    if ((this.state.leftHeld == 1 || this.state.leftPressed == 1) && !this.state.stoneActive) {
                        this.moveWithPush(2);
                        if (this.state.player.mode == 5) {
                            if (this.moveStep == 0) {
                                this.state.objectTiles[posY / 20][posX / 20 - 1] = 0;
                                if (this.state.vanishActive) {
                                    this.state.objectTiles[posY / 20][posX / 20 - 2] = 0;
                                }
                            }
                            this.state.player.advance(this.moveStep, 5);
                            ++this.moveStep;
                        }
                    } else {
                        this.state.player.setMode((byte) 8);
                    }
                }
                break;
            case 3:
                // As direction 0 but for row - 1 (and row - 2 with vanishActive), chained by the up
                // keys.
                if (this.moveStep == 0) {
                    this.state.objectTiles[posY / 20 - 1][posX / 20] = 0;
                    if (this.state.vanishActive) {
                        this.state.objectTiles[posY / 20 - 2][posX / 20] = 0;
                    }
                }
                if (this.moveStep < 4) {
                    this.state.player.advance(this.moveStep, 5);
                    ++this.moveStep;
                } else {
                    this.moveStep = 0;
                    this.breakLightBehind(tileY, tileX, 3);
                    if (!this.state.stoneActive && !this.state.vanishActive) {
                        this.state.objectTiles[posY / 20 - 1][posX / 20] = (short) (131 + this.state.statueKind);
                    }
                    if ((this.state.upHeld == 1 || this.state.upPressed == 1) && !this.state.stoneActive) {
                        this.moveWithPush(3);
                        if (this.state.player.mode == 5) {
                            if (this.moveStep == 0) {
                                this.state.objectTiles[posY / 20 - 1][posX / 20] = 0;
                                if (this.state.vanishActive) {
                                    this.state.objectTiles[posY / 20 - 2][posX / 20] = 0;
                                }
                            }
                            this.state.player.advance(this.moveStep, 5);
                            ++this.moveStep;
                        }
                    } else {
                        this.state.player.setMode((byte) 8);
                    }
                }
        }
    }

    protected void stepWalk() {
        // Type 4 is a plain one-cell step: four move sub-steps, then the arrival is resolved on
        // the fifth call. The four direction cases differ only in the direction passed on and in
        // the key pair that chains the next step.
        if (this.moveStep < 4) {
            this.state.player.advance(this.moveStep, 5);
            ++this.moveStep;
        } else {
            this.moveStep = 0;
            int posY = this.state.player.getY();
            int tileY = posY / 20;
            int posX = this.state.player.getX();
            int tileX = posX / 20;
            switch (this.state.player.getDirection()) {
                case 0:
                    // In stages 1..14, the arrival tile's item is collected and breakLightBehind
                    // checks the cell behind. In stage 15 at row 9 column 4, or stage 16 at row 9
                    // column 6, the stage is left through a play transition with stageCount 0 or
                    // 15, and the return skips the chaining below.
                    if (this.state.currentStage >= 1 && this.state.currentStage <= 14) {
                        this.collectItem(tileY, tileX);
                        this.breakLightBehind(tileY, tileX, 0);
                    } else if (this.state.currentStage == 15) {
                        if (tileY == 9) {
                            if (tileX == 4) {
                                this.state.pendingState = 1;
                                this.state.inGame = false;
                                this.state.splashFrame = 0;
                                this.state.overlayMode = 3;
                                this.state.stageCount = 0;
                                return;
                            }
                        }
                    } else if (this.state.currentStage == 16) {
                        if (tileY == 9) {
                            if (tileX == 6) {
                                this.state.pendingState = 1;
                                this.state.inGame = false;
                                this.state.splashFrame = 0;
                                this.state.overlayMode = 3;
                                this.state.stageCount = 15;
                                return;
                            }
                        }
                    }
                    // Holding the same direction chains another moveWithPush; if that keeps type
                    // 4, the next step's first move happens in this call. Otherwise the player
                    // waits as type 8.
                    if ((this.state.rightHeld == 1 || this.state.rightPressed == 1) && !this.state.stoneActive) {
                        this.moveWithPush(0);
                        if (this.state.player.mode == 4) {
                            this.state.player.advance(this.moveStep, 5);
                            ++this.moveStep;
                        }
                        break;
                    } else {
                        this.state.player.setMode((byte) 8);
                        break;
                    }
                // Same as direction 0 for downward steps, chained by down.
                case 1:
                    if (this.state.currentStage >= 1 && this.state.currentStage <= 14) {
                        this.collectItem(tileY, tileX);
                        this.breakLightBehind(tileY, tileX, 1);
                    } else if (this.state.currentStage == 15) {
                        if (tileY == 9) {
                            if (tileX == 4) {
                                this.state.pendingState = 1;
                                this.state.inGame = false;
                                this.state.splashFrame = 0;
                                this.state.overlayMode = 3;
                                this.state.stageCount = 0;
                                return;
                            }
                        }
                    } else if (this.state.currentStage == 16) {
                        if (tileY == 9) {
                            if (tileX == 6) {
                                this.state.pendingState = 1;
                                this.state.inGame = false;
                                this.state.splashFrame = 0;
                                this.state.overlayMode = 3;
                                this.state.stageCount = 15;
                                return;
                            }
                        }
                    }
                    if ((this.state.downHeld == 1 || this.state.downPressed == 1) && !this.state.stoneActive) {
                        this.moveWithPush(1);
                        if (this.state.player.mode == 4) {
                            this.state.player.advance(this.moveStep, 5);
                            ++this.moveStep;
                        }
                        break;
                    } else {
                        this.state.player.setMode((byte) 8);
                        break;
                    }
                // Same as direction 0 for steps toward column - 1, chained by the left keys.
                case 2:
                    if (this.state.currentStage >= 1 && this.state.currentStage <= 14) {
                        this.collectItem(tileY, tileX);
                        this.breakLightBehind(tileY, tileX, 2);
                    } else if (this.state.currentStage == 15) {
                        if (tileY == 9) {
                            if (tileX == 4) {
                                this.state.pendingState = 1;
                                this.state.inGame = false;
                                this.state.splashFrame = 0;
                                this.state.overlayMode = 3;
                                this.state.stageCount = 0;
                                return;
                            }
                        }
                    } else if (this.state.currentStage == 16) {
                        if (tileY == 9) {
                            if (tileX == 6) {
                                this.state.pendingState = 1;
                                this.state.inGame = false;
                                this.state.splashFrame = 0;
                                this.state.overlayMode = 3;
                                this.state.stageCount = 15;
                                return;
                            }
                        }
                    }
                    if ((this.state.leftHeld == 1 || this.state.leftPressed == 1) && !this.state.stoneActive) {
                        this.moveWithPush(2);
                        if (this.state.player.mode == 4) {
                            this.state.player.advance(this.moveStep, 5);
                            ++this.moveStep;
                        }
                        break;
                    } else {
                        this.state.player.setMode((byte) 8);
                        break;
                    }
                // Same as direction 0 for steps toward row - 1, chained by the up keys; the
                // missing break is harmless because this is the last case.
                case 3:
                    if (this.state.currentStage >= 1 && this.state.currentStage <= 14) {
                        this.collectItem(tileY, tileX);
                        this.breakLightBehind(tileY, tileX, 3);
                    } else if (this.state.currentStage == 15) {
                        if (tileY == 9) {
                            if (tileX == 4) {
                                this.state.pendingState = 1;
                                this.state.inGame = false;
                                this.state.splashFrame = 0;
                                this.state.overlayMode = 3;
                                this.state.stageCount = 0;
                                return;
                            }
                        }
                    } else if (this.state.currentStage == 16) {
                        if (tileY == 9) {
                            if (tileX == 6) {
                                this.state.pendingState = 1;
                                this.state.inGame = false;
                                this.state.splashFrame = 0;
                                this.state.overlayMode = 3;
                                this.state.stageCount = 15;
                                return;
                            }
                        }
                    }
                    if ((this.state.upHeld == 1 || this.state.upPressed == 1) && !this.state.stoneActive) {
                        this.moveWithPush(3);
                        if (this.state.player.mode == 4) {
                            this.state.player.advance(this.moveStep, 5);
                            ++this.moveStep;
                        }
                    } else {
                        this.state.player.setMode((byte) 8);
                    }
            }
        }
    }

    protected void processPlayerInput() {
        // Types 8 and 9 read at most one action per pass. The left keys come first, then right
        // for direction 0, up for direction 3 and down for direction 1; stoneActive or
        // vanishActive blocks all four. A press in a new direction only turns the sprite, and clears
        // that direction's key fields if the tile ahead is then in 123..130. A press in the
        // current direction tries tryEnterMirror first (type 10 with mirrorEntry 8) and otherwise
        // calls moveWithPush.
        if (this.state.leftHeld != 1 && this.state.leftPressed != 1 || this.state.stoneActive || this.state.vanishActive) {
            if ((this.state.rightPressed == 1 || this.state.rightHeld == 1) && !this.state.stoneActive && !this.state.vanishActive) {
                if (this.state.player.direction != 0) {
                    this.state.player.setDirection((byte) 0);
                    int tileAhead = this.getTileAhead();
                    if (tileAhead >= 123 && tileAhead <= 130) {
                        this.state.rightPressed = 0;
                        this.state.rightHeld = 0;
                    }
                } else {
                    if (this.tryEnterMirror()) {
                        this.state.mirrorEntry = 8;
                        this.state.player.setMode((byte) 10);
                        return;
                    }
                    this.moveWithPush(0);
                }
            } else if ((this.state.upHeld == 1 || this.state.upPressed == 1) && !this.state.stoneActive && !this.state.vanishActive) {
                if (this.state.player.direction != 3) {
                    this.state.player.setDirection((byte) 3);
                    int tileAhead = this.getTileAhead();
                    if (tileAhead >= 123 && tileAhead <= 130) {
                        this.state.upHeld = 0;
                        this.state.upPressed = 0;
                    }
                } else {
                    int posY = this.state.player.getY();
                    byte tileY = (byte) (posY / 20);
                    int posX = this.state.player.getX();
                    byte tileX = (byte) (posX / 20);
                    // Stage exits on an up-key move from stage 0: column 19 row 28 leads to
                    // stageCount 15, and column 20 row 8 leads to 17. Neither returns, so
                    // tryEnterMirror and moveWithPush still run in this call. Stage 15 at column 7
                    // row 5 leads to 16 and returns.
                    if (this.state.currentStage == 0) {
                        if (tileX == 19 && tileY == 28) {
                            this.state.pendingState = 1;
                            this.state.inGame = false;
                            this.state.splashFrame = 0;
                            this.state.overlayMode = 3;
                            this.state.stageCount = 15;
                        } else if (tileX == 20 && tileY == 8) {
                            this.state.pendingState = 1;
                            this.state.inGame = false;
                            this.state.splashFrame = 0;
                            this.state.overlayMode = 3;
                            this.state.stageCount = 17;
                        }
                    }
                    if (this.state.currentStage == 15) {
                        if (tileX == 7) {
                            if (tileY == 5) {
                                this.state.pendingState = 1;
                                this.state.inGame = false;
                                this.state.splashFrame = 0;
                                this.state.overlayMode = 3;
                                this.state.stageCount = 16;
                                return;
                            }
                        }
                    }
                    if (this.tryEnterMirror()) {
                        this.state.mirrorEntry = 8;
                        this.state.player.setMode((byte) 10);
                        return;
                    }
                    this.moveWithPush(3);
                }
            } else if ((this.state.downHeld == 1 || this.state.downPressed == 1) && !this.state.stoneActive && !this.state.vanishActive) {
                if (this.state.player.direction != 1) {
                    this.state.player.setDirection((byte) 1);
                    int tileAhead = this.getTileAhead();
                    if (tileAhead >= 123 && tileAhead <= 130) {
                        this.state.downHeld = 0;
                        this.state.downPressed = 0;
                    }
                } else {
                    int posY = this.state.player.getY();
                    byte tileY = (byte) (posY / 20);
                    int posX = this.state.player.getX();
                    byte tileX = (byte) (posX / 20);
                    // Stage 17 exits to stageCount 0 from column 4 row 10 on a down move.
                    if (this.state.currentStage == 17) {
                        if (tileX == 4) {
                            if (tileY == 10) {
                                this.state.pendingState = 1;
                                this.state.inGame = false;
                                this.state.splashFrame = 0;
                                this.state.overlayMode = 3;
                                this.state.stageCount = 0;
                                return;
                            }
                        }
                    }
                    if (this.tryEnterMirror()) {
                        this.state.mirrorEntry = 8;
                        this.state.player.setMode((byte) 10);
                        return;
                    }
                    this.moveWithPush(1);
                }
            } else if (this.state.firePressed == 1) {
                // Select still works while stoneActive or vanishActive is set. A 136 ahead opens this
                // stage's event with dialogId currentStage + 11 (stage 3 gives 14) and clears
                // unlockFlags at currentStage + 8, the index handleEvent later sets. A value in
                // 123..130 is rotated by turnMirrorAhead. Nothing ahead in stages 1..14 enters free
                // scrolling. getTileAhead can also return 170..185, which do nothing here.
                int tileAhead = this.getTileAhead();
                if (tileAhead != 0) {
                    if (tileAhead == 136) {
                        int hintIndex = this.state.currentStage + 9;
                        this.state.unlockFlags[hintIndex - 1] = 0;
                        this.state.dialogId = (byte) (2 + hintIndex);
                        this.state.showHintText(this.state.dialogId);
                        this.state.playMode = MirrorGameCanvas.MODE_DIALOG;
                    } else if (tileAhead >= 123 && tileAhead <= 130) {
                        this.turnMirrorAhead();
                    }
                } else if (this.state.currentStage >= 1 && this.state.currentStage <= 14) {
                    this.state.playMode = MirrorGameCanvas.MODE_LOOK;
                }
            } else if (this.state.key0Pressed == 1) {
                // Key 0 needs at least one mirror and opens the mirror choice (handleMirrorChoice) with
                // pauseFlag reset. The right soft key opens tickFlowerCount with flowerCountTick 0.
                if (this.state.mirrorCount >= 1) {
                    this.state.playMode = MirrorGameCanvas.MODE_MIRROR_CHOICE;
                    this.state.pauseFlag = 0;
                }
            } else if (this.state.rightSoftPressed == 1) {
                this.state.playMode = MirrorGameCanvas.MODE_FLOWER_COUNT;
                this.state.flowerCountTick = 0;
            }
        } else if (this.state.player.direction != 2) {
            // Left keys act on direction 2, which addresses column - 1. The first press turns the
            // sprite, and later presses slide or move as in the other directions.
            this.state.player.setDirection((byte) 2);
            int tileAhead = this.getTileAhead();
            if (tileAhead >= 123 && tileAhead <= 130) {
                this.state.leftHeld = 0;
                this.state.leftPressed = 0;
            }
        } else if (this.tryEnterMirror()) {
            this.state.mirrorEntry = 8;
            this.state.player.setMode((byte) 10);
        } else {
            this.moveWithPush(2);
        }
    }

    protected void tickFlowerCount() {
        // flowerCountTick runs 1..126 and then wraps to 3, so values 1 and 2 occur only right after
        // entry. The right soft key returns to normal play with flowerCountTick 0.
        this.state.flowerCountTick++;
        if (this.state.flowerCountTick > 126) {
            this.state.flowerCountTick = 3;
        }
        if (this.state.rightSoftPressed == 1) {
            this.state.playMode = MirrorGameCanvas.MODE_WALK;
            this.state.flowerCountTick = 0;
        }
    }

    protected boolean tryEnterMirror() {
        // Checks the object cell ahead for a turning tile. Each direction accepts three values and
        // maps each to a new turnDirection. One value turns directly, and the other two need the
        // diagonal cell on the turn side to be empty (0) and inside the map. On success slideTimer
        // is reset and playerHidden is set, and the caller switches to type 10. Column limits use
        // mapWidth and row limits use mapHeight.
        int posY = this.state.player.getY();
        int tileY = posY / 20;
        int posX = this.state.player.getX();
        int tileX = posX / 20;
        // 各方向的处理在各分支内全部返回，不会落入下一分支
        switch (this.state.player.direction) {
            case 0:
                if (tileX * 20 >= this.state.mapWidth - 20) {
                    return false;
                }
                // Direction 0 accepts 128..130: 129 turns to 2 directly, 130 turns to 1 if
                // objectTiles[tileY + 1][tileX + 1] is 0, and 128 turns to 3 if the cell
                // above-ahead is 0.
                short tile1 = this.state.objectTiles[tileY][tileX + 1];
                if (tile1 < 128 || tile1 > 130) {
                    return false;
                }
                if (tile1 == 129) {
                    this.state.turnDirection = 2;
                    this.state.slideTimer = 0;
                    this.state.playerHidden = true;
                    return true;
                }
                if (tile1 == 130) {
                    if (tileY * 20 >= this.state.mapHeight - 20) {
                        return false;
                    }
                    if (this.state.objectTiles[tileY + 1][tileX + 1] == 0) {
                        this.state.turnDirection = 1;
                        this.state.slideTimer = 0;
                        this.state.playerHidden = true;
                        return true;
                    }
                    return false;
                }
                if (tile1 == 128) {
                    if (tileY <= 0) {
                        return false;
                    }
                    if (this.state.objectTiles[tileY - 1][tileX + 1] == 0) {
                        this.state.turnDirection = 3;
                        this.state.slideTimer = 0;
                        this.state.playerHidden = false;
                        return true;
                    }
                    return false;
                }

            case 1:
                if (tileY * 20 >= this.state.mapHeight - 20) {
                    return false;
                }
                // Direction 1 accepts 126..128: 127 turns to 3 directly, 126 turns to 0 and 128
                // turns to 2, each needing the diagonal cell in that direction to be empty.
                short tile2 = this.state.objectTiles[tileY + 1][tileX];
                if (tile2 < 126 || tile2 > 128) {
                    return false;
                }
                if (tile2 == 127) {
                    this.state.turnDirection = 3;
                    this.state.slideTimer = 0;
                    this.state.playerHidden = false;
                    return true;
                }
                if (tile2 == 126) {
                    if (tileX * 20 >= this.state.mapWidth - 20) {
                        return false;
                    }
                    if (this.state.objectTiles[tileY + 1][tileX + 1] == 0) {
                        this.state.turnDirection = 0;
                        this.state.slideTimer = 0;
                        this.state.playerHidden = false;
                        return true;
                    }
                    return false;
                }
                if (tile2 == 128) {
                    if (tileX <= 0) {
                        return false;
                    }
                    if (this.state.objectTiles[tileY + 1][tileX - 1] == 0) {
                        this.state.turnDirection = 2;
                        this.state.slideTimer = 0;
                        this.state.playerHidden = false;
                        return true;
                    }
                    return false;
                }

            case 2:
                if (tileX < 1) {
                    return false;
                }
                // Direction 2 accepts 124..126: 125 turns to 0 directly, 124 turns to 1 and 126
                // turns to 3, each needing the matching diagonal cell to be empty.
                short tile3 = this.state.objectTiles[tileY][tileX - 1];
                if (tile3 < 124 || tile3 > 126) {
                    return false;
                }
                if (tile3 == 125) {
                    this.state.turnDirection = 0;
                    this.state.slideTimer = 0;
                    this.state.playerHidden = true;
                    return true;
                }
                if (tile3 == 124) {
                    if (tileY * 20 >= this.state.mapHeight - 20) {
                        return false;
                    }
                    if (this.state.objectTiles[tileY + 1][tileX - 1] == 0) {
                        this.state.turnDirection = 1;
                        this.state.slideTimer = 0;
                        this.state.playerHidden = true;
                        return true;
                    }
                    return false;
                }
                if (tile3 == 126) {
                    if (tileY <= 0) {
                        return false;
                    }
                    if (this.state.objectTiles[tileY - 1][tileX - 1] == 0) {
                        this.state.turnDirection = 3;
                        this.state.slideTimer = 0;
                        this.state.playerHidden = false;
                        return true;
                    }
                    return false;
                }

            case 3:
                if (tileY < 1) {
                    return false;
                }
                // Direction 3 accepts 123, 124 and 130: 123 turns to 1 directly, 124 turns to 0
                // and 130 turns to 2, each needing the matching diagonal cell to be empty.
                short tile4 = this.state.objectTiles[tileY - 1][tileX];
                if (tile4 != 130 && tile4 != 123 && tile4 != 124) {
                    return false;
                }
                if (tile4 == 123) {
                    this.state.turnDirection = 1;
                    this.state.slideTimer = 0;
                    this.state.playerHidden = true;
                    return true;
                }
                if (tile4 == 124) {
                    if (tileX * 20 >= this.state.mapWidth - 20) {
                        return false;
                    }
                    if (this.state.objectTiles[tileY - 1][tileX + 1] == 0) {
                        this.state.turnDirection = 0;
                        this.state.playerHidden = true;
                        this.state.slideTimer = 0;
                        return true;
                    }
                    return false;
                }
                if (tile4 == 130) {
                    if (tileX <= 0) {
                        return false;
                    }
                    if (this.state.objectTiles[tileY - 1][tileX - 1] == 0) {
                        this.state.turnDirection = 2;
                        this.state.playerHidden = true;
                        this.state.slideTimer = 0;
                        return true;
                    }
                    return false;
                }
                return false;
        }
        return false;
    }

    protected void resolveMove() {
        // Decides what follows a type 7 or 11 segment. At the map edge, or when the next object
        // cell is occupied, the slide stops. A player on ground 122 with no overlay 135 enters
        // type 6 with pickedStep 4; otherwise it waits as type 8 after collecting any item
        // underfoot. Away from the edge, a turning tile ahead starts another slide as type 10 with
        // mirrorEntry 7, and an empty cell continues as type 7. The edge check comes first, so
        // tryEnterMirror is never consulted at the edge.
        int posX = this.state.player.getX();
        int posY = this.state.player.getY();
        int tileY = posY / 20;
        int tileX = posX / 20;
        switch (this.state.player.direction) {
            case 0:
                if (posX >= this.state.mapWidth - 20) {
                    if (this.state.groundTiles[tileY][tileX] == 122 && this.state.overlayTiles[tileY][tileX] != 135) {
                        this.state.player.setMode((byte) 6);
                        this.state.pickedStep = 4;
                    } else {
                        this.state.player.setMode((byte) 8);
                        this.collectItem(tileY, tileX);
                    }
                } else if (this.tryEnterMirror()) {
                    this.state.mirrorEntry = 7;
                    this.state.player.setMode((byte) 10);
                } else if (this.state.objectTiles[tileY][tileX + 1] != 0) {
                    if (this.state.groundTiles[tileY][tileX] == 122 && this.state.overlayTiles[tileY][tileX] != 135) {
                        this.state.player.setMode((byte) 6);
                        this.state.pickedStep = 4;
                    } else {
                        this.state.player.setMode((byte) 8);
                        this.collectItem(tileY, tileX);
                    }
                } else {
                    this.state.player.setMode((byte) 7);
                }
                break;
            case 1:
                if (posY >= this.state.mapHeight - 20) {
                    if (this.state.groundTiles[tileY][tileX] == 122 && this.state.overlayTiles[tileY][tileX] != 135) {
                        this.state.player.setMode((byte) 6);
                        this.state.pickedStep = 4;
                    } else {
                        this.state.player.setMode((byte) 8);
                        this.collectItem(tileY, tileX);
                    }
                } else if (this.tryEnterMirror()) {
                    this.state.mirrorEntry = 7;
                    this.state.player.setMode((byte) 10);
                } else if (this.state.objectTiles[tileY + 1][tileX] != 0) {
                    if (this.state.groundTiles[tileY][tileX] == 122 && this.state.overlayTiles[tileY][tileX] != 135) {
                        this.state.player.setMode((byte) 6);
                        this.state.pickedStep = 4;
                    } else {
                        this.state.player.setMode((byte) 8);
                        this.collectItem(tileY, tileX);
                    }
                } else {
                    this.state.player.setMode((byte) 7);
                }
                break;
            case 2:
                if (posX <= 0) {
                    if (this.state.groundTiles[tileY][tileX] == 122 && this.state.overlayTiles[tileY][tileX] != 135) {
                        this.state.player.setMode((byte) 6);
                        this.state.pickedStep = 4;
                    } else {
                        this.state.player.setMode((byte) 8);
                        this.collectItem(tileY, tileX);
                    }
                } else if (this.tryEnterMirror()) {
                    this.state.mirrorEntry = 7;
                    this.state.player.setMode((byte) 10);
                } else if (this.state.objectTiles[tileY][tileX - 1] != 0) {
                    if (this.state.groundTiles[tileY][tileX] == 122 && this.state.overlayTiles[tileY][tileX] != 135) {
                        this.state.player.setMode((byte) 6);
                        this.state.pickedStep = 4;
                    } else {
                        this.state.player.setMode((byte) 8);
                        this.collectItem(tileY, tileX);
                    }
                } else {
                    this.state.player.setMode((byte) 7);
                }
                break;
            case 3:
                if (posY <= 0) {
                    if (this.state.groundTiles[tileY][tileX] == 122 && this.state.overlayTiles[tileY][tileX] != 135) {
                        this.state.player.setMode((byte) 6);
                        this.state.pickedStep = 4;
                    } else {
                        this.state.player.setMode((byte) 8);
                        this.collectItem(tileY, tileX);
                    }
                } else if (this.tryEnterMirror()) {
                    this.state.mirrorEntry = 7;
                    this.state.player.setMode((byte) 10);
                } else if (this.state.objectTiles[tileY - 1][tileX] != 0) {
                    if (this.state.groundTiles[tileY][tileX] == 122 && this.state.overlayTiles[tileY][tileX] != 135) {
                        this.state.player.setMode((byte) 6);
                        this.state.pickedStep = 4;
                    } else {
                        this.state.player.setMode((byte) 8);
                        this.collectItem(tileY, tileX);
                    }
                } else {
                    this.state.player.setMode((byte) 7);
                }
        }
    }

    /**
     * Returns the object value ahead only when it is in 123..130, is 136, or is in 170..185, and 0
     * otherwise; it also returns 0 at the map edge, as canMoveLeft and canMoveUp see it.
     */
    protected int getTileAhead() {
        int posX = this.state.player.getX();
        int posY = this.state.player.getY();
        int tile = 0;
        switch (this.state.player.direction) {
            case 0:
                if (posX >= this.state.mapWidth - 20) {
                    return 0;
                }
                tile = this.state.objectTiles[posY / 20][posX / 20 + 1];
                if ((tile >= 123 && tile <= 130) || tile == 136 || (tile >= 171 && tile <= 185) || tile == 170) {
                    return tile;
                }
                return 0;
            case 1:
                if (posY >= this.state.mapHeight - 20) {
                    return 0;
                }
                tile = this.state.objectTiles[posY / 20 + 1][posX / 20];
                if ((tile >= 123 && tile <= 130) || tile == 136 || (tile >= 171 && tile <= 185) || tile == 170) {
                    return tile;
                }
                return 0;
            case 2:
                if (posX <= 0) {
                    return 0;
                }
                tile = this.state.objectTiles[posY / 20][posX / 20 - 1];
                if ((tile >= 123 && tile <= 130) || tile == 136 || (tile >= 171 && tile <= 185) || tile == 170) {
                    return tile;
                }
                return 0;
            case 3:
                if (posY <= 0) {
                    return 0;
                }
                tile = this.state.objectTiles[posY / 20 - 1][posX / 20];
                if ((tile >= 123 && tile <= 130) || tile == 136 || (tile >= 171 && tile <= 185) || tile == 170) {
                    return tile;
                }
                return 0;
        }
        return tile;
    }

    /**
     * Cycles the object ahead through 123..130, with 130 + 1 = 131 wrapping to 123. There is no
     * range or bounds check here. processPlayerInput calls it only after getTileAhead returned a
     * value in 123..130, which also means the cell lies inside the map.
     */
    protected void turnMirrorAhead() {
        int posY = this.state.player.getY();
        int tileY = posY / 20;
        int posX = this.state.player.getX();
        int tileX = posX / 20;
        switch (this.state.player.direction) {
            case 0:
                tileX++;
                break;
            case 1:
                tileY++;
                break;
            case 2:
                tileX--;
                break;
            case 3:
                tileY--;
        }
        short tile = (short) (this.state.objectTiles[tileY][tileX] + 1);
        if (tile >= 131) {
            tile = 123;
        }
        this.state.objectTiles[tileY][tileX] = tile;
    }

    /**
     * Stages 0 and 15..17: blocked by overlay 92..94, and passable only when the object cell is 0
     * or 167 and the ground is neither 65 nor 157. Every other stage blocks on ground 116 or 117
     * and allows object 0 or 131..135, so 131 and 132 pass here and moveWithPush then treats them
     * as pushable.
     */
    protected boolean canMoveLeft(Sprite sprite) {
        int posX = sprite.getX();
        int posY = sprite.getY();
        if (posX <= 0) {
            return false;
        }
        if (this.state.currentStage == 0 || this.state.currentStage == 15 || this.state.currentStage == 16 || this.state.currentStage == 17) {
            short overlayTile = this.state.overlayTiles[posY / 20][posX / 20 - 1];
            if (overlayTile >= 92 && overlayTile <= 94) {
                return false;
            }
            short objectTile = this.state.objectTiles[posY / 20][posX / 20 - 1];
            if (objectTile == 0 || objectTile == 167) {
                short groundTile = this.state.groundTiles[posY / 20][posX / 20 - 1];
                if (groundTile != 65 && groundTile != 157) {
                    return true;
                }
                return false;
            }
        } else {
            // Here an object outside 0 and 131..135 blocks, and a blocking ground value skips the
            // object check entirely.
            short groundTile = this.state.groundTiles[posY / 20][posX / 20 - 1];
            if (groundTile != 116 && groundTile != 117) {
                short objectTile = this.state.objectTiles[posY / 20][posX / 20 - 1];
                if (objectTile == 0 || (objectTile >= 131 && objectTile <= 135)) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Same rules as canMoveLeft for column + 1. The edge is posX >= mapWidth - 20, so with
     * mapWidth 400 there is no move right from posX 380.
     */
    protected boolean canMoveRight(Sprite sprite) {
        int posX = sprite.getX();
        int posY = sprite.getY();
        if (posX >= this.state.mapWidth - 20) {
            return false;
        }
        if (this.state.currentStage == 0 || this.state.currentStage == 15 || this.state.currentStage == 16 || this.state.currentStage == 17) {
            short overlayTile = this.state.overlayTiles[posY / 20][posX / 20 + 1];
            if (overlayTile >= 92 && overlayTile <= 94) {
                return false;
            }
            short objectTile = this.state.objectTiles[posY / 20][posX / 20 + 1];
            if (objectTile == 0 || objectTile == 167) {
                short groundTile = this.state.groundTiles[posY / 20][posX / 20 + 1];
                if (groundTile != 65 && groundTile != 157) {
                    return true;
                }
                return false;
            }
        } else {
            short groundTile = this.state.groundTiles[posY / 20][posX / 20 + 1];
            if (groundTile != 116 && groundTile != 117) {
                short objectTile = this.state.objectTiles[posY / 20][posX / 20 + 1];
                if (objectTile == 0 || (objectTile >= 131 && objectTile <= 135)) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Same rules as canMoveLeft for row - 1, with posY <= 0 as the edge.
     */
    protected boolean canMoveUp(Sprite sprite) {
        int posX = sprite.getX();
        int posY = sprite.getY();
        if (posY <= 0) {
            return false;
        }
        if (this.state.currentStage == 0 || this.state.currentStage == 15 || this.state.currentStage == 16 || this.state.currentStage == 17) {
            short overlayTile = this.state.overlayTiles[posY / 20 - 1][posX / 20];
            if (overlayTile >= 92 && overlayTile <= 94) {
                return false;
            }
            short objectTile = this.state.objectTiles[posY / 20 - 1][posX / 20];
            if (objectTile == 0 || objectTile == 167) {
                short groundTile = this.state.groundTiles[posY / 20 - 1][posX / 20];
                if (groundTile != 65 && groundTile != 157) {
                    return true;
                }
                return false;
            }
        } else {
            short groundTile = this.state.groundTiles[posY / 20 - 1][posX / 20];
            if (groundTile != 116 && groundTile != 117) {
                short objectTile = this.state.objectTiles[posY / 20 - 1][posX / 20];
                if (objectTile == 0 || (objectTile >= 131 && objectTile <= 135)) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Same rules as canMoveLeft for row + 1, with posY >= mapHeight - 20 as the edge.
     */
    protected boolean canMoveDown(Sprite sprite) {
        int posX = sprite.getX();
        int posY = sprite.getY();
        if (posY >= this.state.mapHeight - 20) {
            return false;
        }
        if (this.state.currentStage == 0 || this.state.currentStage == 15 || this.state.currentStage == 16 || this.state.currentStage == 17) {
            short overlayTile = this.state.overlayTiles[posY / 20 + 1][posX / 20];
            if (overlayTile >= 92 && overlayTile <= 94) {
                return false;
            }
            short objectTile = this.state.objectTiles[posY / 20 + 1][posX / 20];
            if (objectTile == 0 || objectTile == 167) {
                short groundTile = this.state.groundTiles[posY / 20 + 1][posX / 20];
                if (groundTile != 65 && groundTile != 157) {
                    return true;
                }
                return false;
            }
        } else {
            short groundTile = this.state.groundTiles[posY / 20 + 1][posX / 20];
            if (groundTile != 116 && groundTile != 117) {
                short objectTile = this.state.objectTiles[posY / 20 + 1][posX / 20];
                if (objectTile == 0 || (objectTile >= 131 && objectTile <= 135)) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Keeps the sprite between thirds of the view. Horizontally (posX against scrollX), crossing
     * the edge at screenWidth * 2 / 3 - 15 snaps scrollX so the sprite sits on that edge, capped
     * at mapWidth - screenWidth. With screenWidth 240 the edge is 145, so posX 300 with scrollX
     * 100 gives scrollX 155. Near the left third scrollX eases back 5 per call. Vertically (posY
     * against scrollY) both edges move 5 per call, and both lower tests compare with screenWidth /
     * 3.
     */
    protected void clampCamera(Sprite sprite) {
        if (sprite.getX() - this.state.scrollX >= this.state.screenWidth * 2 / 3 - 15
                && this.state.scrollX < this.state.mapWidth - this.state.screenWidth) {
            this.state.scrollX = sprite.getX() - (this.state.screenWidth * 2 / 3 - 15);
            if (this.state.scrollX > this.state.mapWidth - this.state.screenWidth) {
                this.state.scrollX = this.state.mapWidth - this.state.screenWidth;
            }
        }
        if (sprite.getX() - this.state.scrollX <= this.state.screenWidth / 3 && this.state.scrollX > 0) {
            this.state.scrollX -= 5;
            if (this.state.scrollX < 0) {
                this.state.scrollX = 0;
            }
        }
        if (sprite.getY() - this.state.scrollY >= this.state.screenHeight * 2 / 3
                && this.state.scrollY < this.state.mapHeight - this.state.screenHeight) {
            this.state.scrollY += 5;
            if (this.state.scrollY > this.state.mapHeight - this.state.screenHeight) {
                this.state.scrollY = this.state.mapHeight - this.state.screenHeight;
            }
        }
        if (sprite.getY() - this.state.scrollY <= this.state.screenWidth / 3 && this.state.scrollY > 0) {
            this.state.scrollY -= 5;
            if (this.state.scrollY < 0) {
                this.state.scrollY = 0;
            }
        }
    }

    /**
     * Like clampCamera, except that every edge moves 5 per call and there is no snapping.
     */
    protected void followCamera(Sprite sprite) {
        if (sprite.getX() - this.state.scrollX >= this.state.screenWidth * 2 / 3
                && this.state.scrollX < this.state.mapWidth - this.state.screenWidth) {
            this.state.scrollX += 5;
            if (this.state.scrollX > this.state.mapWidth - this.state.screenWidth) {
                this.state.scrollX = this.state.mapWidth - this.state.screenWidth;
            }
        }
        if (sprite.getX() - this.state.scrollX <= this.state.screenWidth / 3 && this.state.scrollX > 0) {
            this.state.scrollX -= 5;
            if (this.state.scrollX < 0) {
                this.state.scrollX = 0;
            }
            // Blocks the corner where scrollX < 280 and scrollY < 200 at the same time. With
            // scrollY 150 and scrollX 280, a step back to 275 is pushed up to 280 again.
            if (this.state.scrollX < 280 && this.state.scrollY < 200) {
                this.state.scrollX = 280;
            }
        }
        if (sprite.getY() - this.state.scrollY >= this.state.screenHeight * 2 / 3
                && this.state.scrollY < this.state.mapHeight - this.state.screenHeight) {
            this.state.scrollY += 5;
            if (this.state.scrollY > this.state.mapHeight - this.state.screenHeight) {
                this.state.scrollY = this.state.mapHeight - this.state.screenHeight;
            }
        }
        if (sprite.getY() - this.state.scrollY <= this.state.screenWidth / 3 && this.state.scrollY > 0) {
            this.state.scrollY -= 5;
            if (this.state.scrollY < 0) {
                this.state.scrollY = 0;
            }
            // The vertical step back is held at scrollY 200 while scrollX < 280. When scrollX is
            // 241..279 and scrollY sits at 200, the pair then shifts by +5 and -5, so 260 and 200
            // become 265 and 195.
            if (this.state.scrollX < 280 && this.state.scrollY < 200) {
                this.state.scrollY = 200;
            }
            if (this.state.scrollX < 280 && this.state.scrollX > 240 && this.state.scrollY == 200) {
                this.state.scrollX += 5;
                this.state.scrollY -= 5;
            }
        }
    }

    /**
     * Picks up the overlay item on the given tile and records its pixel position in effectX
     * and effectY. 134 raises mirrorCount and mirrorTimer and starts the mirrorPicked effect.
     * 133 raises collectedCount and starts flowerPicked. In stage 1, the first of each opens hint 1
     * or 2 by switching playMode to 14 with dialogStep 0.
     */
    protected void collectItem(int tileY, int tileX) {
        if (this.state.overlayTiles[tileY][tileX] == 134) {
            this.state.mirrorCount++;
            this.state.mirrorTimer++;
            if (this.state.currentStage == 1 && this.state.mirrorTimer == 1) {
                this.state.playMode = MirrorGameCanvas.MODE_DIALOG;
                this.state.dialogId = 1;
                this.state.showHintText(this.state.dialogId);
                this.state.dialogStep = 0;
            }
            this.state.overlayTiles[tileY][tileX] = 0;
            this.state.mirrorPicked = true;
            this.state.effectX = tileX * 20;
            this.state.effectY = tileY * 20;
            this.state.pickedFrame = 0;
        } else if (this.state.overlayTiles[tileY][tileX] == 133) {
            this.state.collectedCount++;
            if (this.state.currentStage == 1 && this.state.collectedCount == 1) {
                this.state.playMode = MirrorGameCanvas.MODE_DIALOG;
                this.state.dialogId = 2;
                this.state.showHintText(this.state.dialogId);
                this.state.dialogStep = 0;
            }
            // The goal is stageGoals[currentStage - 1], so this path needs currentStage of at
            // least 1. Reaching the goal sets unlockFlags[currentStage + 8], the flag handleEvent
            // reads for this stage.
            if (this.state.collectedCount == this.state.stageGoals[this.state.currentStage - 1]) {
                this.state.unlockFlags[8 + this.state.currentStage] = 1;
            }
            this.state.overlayTiles[tileY][tileX] = 0;
            this.state.flowerPicked = true;
            this.state.effectX = tileX * 20;
            this.state.effectY = tileY * 20;
            this.state.pickedStep = 0;
        }
    }

    /**
     * Checks the overlay cell behind the tile reached, opposite to the direction (0 checks column
     * - 1, 1 row - 1, 2 column + 1, 3 row + 1). A 135 there is cleared and starts the 9-pass
     * lightBreaking effect at that cell's pixel position. For example, direction 0 at row 3, column 5
     * clears overlayTiles[3][4] and sets lightX 80 and lightY 60.
     */
    protected void breakLightBehind(int tileY, int tileX, int direction) {
        switch (direction) {
            case 0:
                if (this.state.overlayTiles[tileY][tileX - 1] == 135) {
                    this.state.overlayTiles[tileY][tileX - 1] = 0;
                    this.state.lightBreaking = true;
                    this.state.lightX = (tileX - 1) * 20;
                    this.state.lightY = tileY * 20;
                    this.state.lightBreakStep = 0;
                }
                break;

            case 1:
                if (this.state.overlayTiles[tileY - 1][tileX] == 135) {
                    this.state.overlayTiles[tileY - 1][tileX] = 0;
                    this.state.lightBreaking = true;
                    this.state.lightX = tileX * 20;
                    this.state.lightY = (tileY - 1) * 20;
                    this.state.lightBreakStep = 0;
                }
                break;

            case 2:
                if (this.state.overlayTiles[tileY][tileX + 1] == 135) {
                    this.state.overlayTiles[tileY][tileX + 1] = 0;
                    this.state.lightBreaking = true;
                    this.state.lightX = (tileX + 1) * 20;
                    this.state.lightY = tileY * 20;
                    this.state.lightBreakStep = 0;
                }
                break;

            case 3:
                if (this.state.overlayTiles[tileY + 1][tileX] == 135) {
                    this.state.overlayTiles[tileY + 1][tileX] = 0;
                    this.state.lightBreaking = true;
                    this.state.lightX = tileX * 20;
                    this.state.lightY = (tileY + 1) * 20;
                    this.state.lightBreakStep = 0;
                }
        }
    }

    /**
     * Chooses the next type for a move in the given direction, reading one and two cells ahead. A
     * failed canMove check leaves the player waiting as type 8.
     */
    protected void moveWithPush(int direction) {
        int posX = this.state.player.getX();
        int posY = this.state.player.getY();
        // 前方一格与前方两格的物体层、地面层、覆盖层图块
        short objAhead = 0;
        short groundAhead = 0;
        short overlayAhead = 0;
        short objBeyond = 0;
        short overlayBeyond = 0;
        short groundBeyond = 0;
        switch (direction) {
            case 0:
                if (!this.canMoveRight(this.state.player)) {
                    this.state.player.setMode((byte) 8);
                    return;
                }
                objAhead = this.state.objectTiles[posY / 20][posX / 20 + 1];
                groundAhead = this.state.groundTiles[posY / 20][posX / 20 + 1];
                overlayAhead = this.state.overlayTiles[posY / 20][posX / 20 + 1];
                // The far cells are read only when isOutOfBounds is false, and otherwise stay 0.
                // isOutOfBounds uses the sprite's own direction, and every caller passes the
                // direction the sprite already faces.
                if (!this.isOutOfBounds(this.state.player)) {
                    objBeyond = this.state.objectTiles[posY / 20][posX / 20 + 2];
                    groundBeyond = this.state.groundTiles[posY / 20][posX / 20 + 2];
                    overlayBeyond = this.state.overlayTiles[posY / 20][posX / 20 + 2];
                }
                break;

            case 1:
                if (!this.canMoveDown(this.state.player)) {
                    this.state.player.setMode((byte) 8);
                    return;
                }
                objAhead = this.state.objectTiles[posY / 20 + 1][posX / 20];
                groundAhead = this.state.groundTiles[posY / 20 + 1][posX / 20];
                overlayAhead = this.state.overlayTiles[posY / 20 + 1][posX / 20];
                if (!this.isOutOfBounds(this.state.player)) {
                    objBeyond = this.state.objectTiles[posY / 20 + 2][posX / 20];
                    groundBeyond = this.state.groundTiles[posY / 20 + 2][posX / 20];
                    overlayBeyond = this.state.overlayTiles[posY / 20 + 2][posX / 20];
                }
                break;

            case 2:
                if (!this.canMoveLeft(this.state.player)) {
                    this.state.player.setMode((byte) 8);
                    return;
                }
                objAhead = this.state.objectTiles[posY / 20][posX / 20 - 1];
                groundAhead = this.state.groundTiles[posY / 20][posX / 20 - 1];
                overlayAhead = this.state.overlayTiles[posY / 20][posX / 20 - 1];
                if (!this.isOutOfBounds(this.state.player)) {
                    objBeyond = this.state.objectTiles[posY / 20][posX / 20 - 2];
                    groundBeyond = this.state.groundTiles[posY / 20][posX / 20 - 2];
                    overlayBeyond = this.state.overlayTiles[posY / 20][posX / 20 - 2];
                }
                break;

            case 3:
                if (!this.canMoveUp(this.state.player)) {
                    this.state.player.setMode((byte) 8);
                    return;
                }
                objAhead = this.state.objectTiles[posY / 20 - 1][posX / 20];
                groundAhead = this.state.groundTiles[posY / 20 - 1][posX / 20];
                overlayAhead = this.state.overlayTiles[posY / 20 - 1][posX / 20];
                if (!this.isOutOfBounds(this.state.player)) {
                    objBeyond = this.state.objectTiles[posY / 20 - 2][posX / 20];
                    groundBeyond = this.state.groundTiles[posY / 20 - 2][posX / 20];
                    overlayBeyond = this.state.overlayTiles[posY / 20 - 2][posX / 20];
                }
        }
        // Without a 131 or 132 ahead, ground 122 with no overlay starts type 6 with pickedStep and
        // moveStep at 0; anything else is a plain step as type 4.
        if (objAhead != 131 && objAhead != 132) {
            if (groundAhead == 122 && overlayAhead == 0) {
                this.state.player.setMode((byte) 6);
                this.state.pickedStep = 0;
                this.moveStep = 0;
            } else {
                this.state.player.setMode((byte) 4);
            }
        } else if (!this.isOutOfBounds(this.state.player)) {
            // Two objects in a row: identical values block. Different values start a push with
            // vanishActive for 13 passes at the player's pixel position, and stepPush clears both
            // cells on its first sub-step. statueKind is 0 for a 131 ahead and 1 for a 132.
            if (objBeyond != 0) {
                if (objBeyond != 131 && objBeyond != 132) {
                    this.state.player.setMode((byte) 8);
                } else if (objBeyond == objAhead) {
                    this.state.player.setMode((byte) 8);
                } else {
                    if (objAhead == 131) {
                        this.state.statueKind = 0;
                    } else if (objAhead == 132) {
                        this.state.statueKind = 1;
                    }
                    this.state.player.setMode((byte) 5);
                    this.state.vanishActive = true;
                    this.state.vanishStep = 0;
                    this.state.vanishX = posX;
                    this.state.vanishY = posY;
                }
            } else if (overlayBeyond != 133 && overlayBeyond != 134) {
                if (groundBeyond != 116 && groundBeyond != 117) {
                    if (objAhead == 131) {
                        this.state.statueKind = 0;
                    } else if (objAhead == 132) {
                        this.state.statueKind = 1;
                    }
                    this.state.player.setMode((byte) 5);
                    // Ground 122 beyond starts stoneActive, so tickStoneFall later writes the ground
                    // tile and stepPush does not write the object back. An overlay 135 there is
                    // cleared, and effectX and effectY record the far cell's pixel
                    // position, 40 away from the player along the direction.
                    if (groundBeyond == 122) {
                        this.state.stoneActive = true;
                        this.state.stoneFallStep = 0;
                        switch (this.state.player.direction) {
                            case 0:
                                if (overlayBeyond == 135) {
                                    this.state.overlayTiles[posY / 20][posX / 20 + 2] = 0;
                                }
                                this.state.effectX = posX + 2 * 20;
                                this.state.effectY = posY;
                                break;
                            case 1:
                                if (overlayBeyond == 135) {
                                    this.state.overlayTiles[posY / 20 + 2][posX / 20] = 0;
                                }
                                this.state.effectX = posX;
                                this.state.effectY = posY + 2 * 20;
                                break;
                            case 2:
                                if (overlayBeyond == 135) {
                                    this.state.overlayTiles[posY / 20][posX / 20 - 2] = 0;
                                }
                                this.state.effectX = posX - 2 * 20;
                                this.state.effectY = posY;
                                break;
                            case 3:
                                if (overlayBeyond == 135) {
                                    this.state.overlayTiles[posY / 20 - 2][posX / 20] = 0;
                                }
                                this.state.effectX = posX;
                                this.state.effectY = posY - 2 * 20;
                        }
                    }
                } else {
                    this.state.player.setMode((byte) 8);
                }
            } else {
                this.state.player.setMode((byte) 8);
            }
        } else {
            this.state.player.setMode((byte) 8);
        }
    }

    /**
     * True when the cell two ahead would be off the map: fewer than 60 remain on the high side, or
     * fewer than 40 on the low side. For direction 0 with mapWidth 400, posX 340 leaves 60 and
     * passes, while posX 360 leaves 40 and fails. Any other direction value counts as out.
     */
    protected boolean isOutOfBounds(Sprite sprite) {
        switch (sprite.direction) {

            case 0:
                return this.state.mapWidth - sprite.getX() < 60;

            case 1:
                return this.state.mapHeight - sprite.getY() < 60;

            case 2:
                return sprite.getX() < 40;

            case 3:
                return sprite.getY() < 40;

            default:
                return true;

        }
    }

}
