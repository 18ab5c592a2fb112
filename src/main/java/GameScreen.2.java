/*
 * Supplies the dialogue and pickup text for a Nokia full-screen canvas game. loadDialogLines turns
 * a speaker or item id into a newly allocated array of pre-wrapped lines and stores it in lines2,
 * which the caller then reads. Item ids give fixed text. Speaker ids 3 to 25 pick a branch from
 * that speaker's progress byte, dialogStates[id - 3]. At progress 1 the mirror-spirit ids also
 * compare cursor with frameDelays[stage - 1]. The method only reads dialogStates, cursor, stage
 * and frameDelays, so the caller must set them first; the only field it writes is lines2.
 */
import com.nokia.mid.ui.FullCanvas;

/**
 * FullCanvas supplies the full-screen drawing surface. The fields below are the state that
 * loadDialogLines reads and writes.
 */
public class GameScreen
extends FullCanvas {

    public static final int ANIM_LIMIT = 99;
    /**
     * Read here only as frameDelays[stage - 1], the threshold that cursor must reach before a
     * spirit's progress-1 text switches from the "collect every mirror flower" line to the exit
     * line. The array must hold at least stage entries.
     */
    final short[] frameDelays;
    /**
     * Compared with frameDelays[stage - 1] in every progress-1 spirit branch. A value below the
     * threshold selects the "still collecting" text, and an equal or larger value selects the exit
     * text.
     */
    int cursor;
    /**
     * Used as a 1-based index: stage 1 reads frameDelays[0]. A stage of 0 or less would index
     * below zero and throw, but only when a progress-1 spirit branch actually runs.
     */
    int stage;
    /**
     * Holds one progress byte per speaker at index id - 3, so id 3 reads entry 0 and id 25 reads
     * entry 22. The array therefore needs at least 23 entries. A value that no branch of a speaker
     * handles leaves lines2 as it was.
     */
    byte[] dialogStates;
    /**
     * Output of loadDialogLines. Each matching branch assigns a new array rather than editing the
     * old one, so a caller still holding the previous array keeps the previous text.
     */
    public String[] lines2;
    protected final byte chapter;

    // Fills lines2 with the text for the given speaker or item id; NPC texts depend on dialogStates.
    public void loadDialogLines(byte id) {
        String string = new String();
		// Ids with no case here, such as 0, 26, 27, anything above 32, or a negative byte, match
		// nothing and leave lines2 unchanged. The caller must not assume every id refreshes the
		// text.
		switch (id) {
			// Fixed four-line pickup text for the 水月 item, which mentions saving or leaving the
			// maze and using number key 0. It never reads dialogStates, so it shows the same text
			// every time.
			case 1: {
				// Each array is sized to exactly the number of lines assigned after it. If a line
				// is added without enlarging the array, the next index throws; if a line is
				// removed without shrinking it, a null entry is left at the end for the drawing
				// code to meet.
				this.lines2 = new String[4];
				this.lines2[0] = "捡到水月，存档/";
				this.lines2[1] = "离开迷宫，游戏";
				this.lines2[2] = "陷入困局时使用。";
				this.lines2[3] = "(按数字键0使用)";
				break;
			}
			// Fixed five-line pickup text for the 镜花 item. It says all of them must be collected
			// before a spirit will send the player out, which matches the cursor check in the
			// spirit cases.
			case 2: {
				this.lines2 = new String[5];
				this.lines2[0] = "捡到镜花，搜集";
				this.lines2[1] = "齐迷宫内所有镜";
				this.lines2[2] = "花，再找镜灵，";
				this.lines2[3] = "她才会送你离开";
				this.lines2[4] = "迷宫。";
				break;
			}
			// The first speaker reads dialogStates[0] (id 3 minus 3) and handles values 0 to 6.
			// The ifs are tested in order and each ends in break, so exactly one text is chosen.
			// Values 3 and 5 give identical two-line text.
			case 3: {
				if (this.dialogStates[0] == 0) {
					this.lines2 = new String[6];
					this.lines2[0] = "白婶：我那女儿，远";
					this.lines2[1] = "嫁他乡。如今兵荒，";
					this.lines2[2] = "马乱她不能来见我，";
					this.lines2[3] = "我不能去探她，呜呜";
					this.lines2[4] = "！真不知几时方能相";
					this.lines2[5] = "见。";
					break;
				}
				if (this.dialogStates[0] == 1) {
					this.lines2 = new String[5];
					this.lines2[0] = "白婶：女儿啊！若能";
					this.lines2[1] = "让我梦中一见，娘也";
					this.lines2[2] = "甘心！杨凡：梦中相";
					this.lines2[3] = "会？嗯！正是那幻像";
					this.lines2[4] = "镜灵之事。";
					break;
				}
				if (this.dialogStates[0] == 2) {
					this.lines2 = new String[5];
					this.lines2[0] = "白婶：呜呜！你瞧我";
					this.lines2[1] = "家女儿，可曾瘦了？";
					this.lines2[2] = "杨家公子，你偿我心";
					this.lines2[3] = "愿，我送你一件宝贝";
					this.lines2[4] = "罢。";
					break;
				}
				if (this.dialogStates[0] == 3) {
					this.lines2 = new String[2];
					this.lines2[0] = "白婶：杨家公子，我";
					this.lines2[1] = "--又想我家女儿了--";
					break;
				}
				if (this.dialogStates[0] == 4) {
					this.lines2 = new String[4];
					this.lines2[0] = "白婶：杨家公子，且";
					this.lines2[1] = "慢行！方才这面铜镜";
					this.lines2[2] = "从井中升出，你也拿";
					this.lines2[3] = "去罢。";
					break;
				}
				if (this.dialogStates[0] == 5) {
					this.lines2 = new String[2];
					this.lines2[0] = "白婶：杨家公子，我";
					this.lines2[1] = "--又想我家女儿了--";
					break;
				}
				// This last branch has no break of its own and reaches the case's trailing break,
				// which has the same effect. A state of 7 or more matches nothing and keeps the
				// previous lines2.
				if (this.dialogStates[0] == 6) {
					this.lines2 = new String[7];
					this.lines2[0] = "白婶：女儿啊！若能";
					this.lines2[1] = "让我梦中一见，娘也";
					this.lines2[2] = "甘心！杨凡：我已取";
					this.lines2[3] = "得幻珠，却该如何使";
					this.lines2[4] = "用？是了，仙子说幻";
					this.lines2[5] = "珠沾水即可显灵！且";
					this.lines2[6] = "去一试。";
				}
				break;
			}
			// Reads dialogStates[1] and handles values 0 to 10, the longest progress range among
			// the villagers. For example, a value of 7 selects the two-line reminder, and 8
			// selects the four-line refusal.
			case 4: {
				if (this.dialogStates[1] == 0) {
					this.lines2 = new String[7];
					this.lines2[0] = "莲花：杨哥哥，你出";
					this.lines2[1] = "屋啦！这便对了，屋";
					this.lines2[2] = "外景色虽愈加破败，";
					this.lines2[3] = "也比闷坐屋中强些！";
					this.lines2[4] = "你闻这落叶芬芳，凉";
					this.lines2[5] = "风沁人，甚么烦恼也";
					this.lines2[6] = "随它去了。";
					break;
				}
				if (this.dialogStates[1] == 1) {
					this.lines2 = new String[7];
					this.lines2[0] = "莲花：杨哥哥，这是";
					this.lines2[1] = "我家传仙镜，乃祖上";
					this.lines2[2] = "仙人相赠。是镜不能";
					this.lines2[3] = "照影，嘻嘻！你说，";
					this.lines2[4] = "世上真有仙人么？我";
					this.lines2[5] = "把镜送你，你替我寻";
					this.lines2[6] = "仙人来罢。";
					break;
				}
				if (this.dialogStates[1] == 2) {
					this.lines2 = new String[4];
					this.lines2[0] = "莲花：仙镜，仙境。";
					this.lines2[1] = "不知仙境里是否百花";
					this.lines2[2] = "浪漫，香气拂面？住";
					this.lines2[3] = "着白须飘飘的仙人？";
					break;
				}
				if (this.dialogStates[1] == 3) {
					this.lines2 = new String[6];
					this.lines2[0] = "莲花：杨哥哥，你说";
					this.lines2[1] = "你遇见仙人了？真好";
					this.lines2[2] = "！我娘曾说，心存良";
					this.lines2[3] = "善之人，双目不被俗";
					this.lines2[4] = "气遮蔽，才能瞧见仙";
					this.lines2[5] = "人。";
					break;
				}
				if (this.dialogStates[1] == 4) {
					this.lines2 = new String[5];
					this.lines2[0] = "莲花：杨哥哥，这几";
					this.lines2[1] = "日瞧你精神真好，我";
					this.lines2[2] = "--我也跟着高兴。只";
					this.lines2[3] = "盼你--只盼你心如所";
					this.lines2[4] = "愿，找到仙境。";
					break;
				}
				if (this.dialogStates[1] == 5) {
					this.lines2 = new String[4];
					this.lines2[0] = "莲花：管姻缘的神仙";
					this.lines2[1] = "么？姻缘若由天定，";
					this.lines2[2] = "杨哥哥，烦你替我查";
					this.lines2[3] = "--查我的姻缘罢……";
					break;
				}
				if (this.dialogStates[1] == 6) {
					this.lines2 = new String[7];
					this.lines2[0] = "莲花：是你！是你么";
					this.lines2[1] = "--杨哥哥，你信不信";
					this.lines2[2] = "神仙？嘻嘻！我却不";
					this.lines2[3] = "信了。除非--你找神";
					this.lines2[4] = "仙要十件仙物让我瞧";
					this.lines2[5] = "瞧！我这还有一面铜";
					this.lines2[6] = "镜，你去取仙物来罢。";
					break;
				}
				if (this.dialogStates[1] == 7) {
					this.lines2 = new String[2];
					this.lines2[0] = "莲花：你找神仙要十";
					this.lines2[1] = "件仙物让我瞧瞧！";
					break;
				}
				if (this.dialogStates[1] == 8) {
					this.lines2 = new String[4];
					this.lines2[0] = "莲花：没有仙物媒证";
					this.lines2[1] = "，我--我不会走的，";
					this.lines2[2] = "你--你自去你的仙境";
					this.lines2[3] = "罢。";
					break;
				}
				if (this.dialogStates[1] == 9) {
					this.lines2 = new String[6];
					this.lines2[0] = "莲花：你--你果真为";
					this.lines2[1] = "我找来仙物媒证！这";
					this.lines2[2] = "回，我--我信你的情";
					this.lines2[3] = "是真的了。你去哪里";
					this.lines2[4] = "，我便去哪里，你若";
					this.lines2[5] = "不要我，我也不肯呢！";
					break;
				}
				// Final state of this chain, with no break; it reaches the break that closes the
				// case.
				if (this.dialogStates[1] == 10) {
					this.lines2 = new String[3];
					this.lines2[0] = "莲花：你去哪里，我";
					this.lines2[1] = "便去哪里，你若不要";
					this.lines2[2] = "我，我也不肯呢！";
				}
				break;
			}
			// The teacher-like speaker (龙爷爷) reads dialogStates[2] with values 0 to 6. Values 2
			// and 5 are the texts in which he hands over a mirror; the others are lead-ins or
			// repeats.
			case 5: {
				if (this.dialogStates[2] == 0) {
					this.lines2 = new String[5];
					this.lines2[0] = "龙爷爷：乱世不读书";
					this.lines2[1] = "，我那私塾早已闭了";
					this.lines2[2] = "。莫说你满腔抱负无";
					this.lines2[3] = "处可用，我这把骨头";
					this.lines2[4] = "也不甘心就此埋了。";
					break;
				}
				if (this.dialogStates[2] == 1) {
					this.lines2 = new String[8];
					this.lines2[0] = "龙爷爷：咳咳！枉我";
					this.lines2[1] = "读书教人，却不知盛";
					this.lines2[2] = "世乱世，咳！究竟是";
					this.lines2[3] = "天意所向，还是人心";
					this.lines2[4] = "所为？杨凡：天意之";
					this.lines2[5] = "事，非请教仙人不可";
					this.lines2[6] = "。待我再找博古镜灵";
					this.lines2[7] = "，问个明白。";
					break;
				}
				if (this.dialogStates[2] == 2) {
					this.lines2 = new String[5];
					this.lines2[0] = "龙爷爷：如此！如此";
					this.lines2[1] = "！咳咳！终究人祸更";
					this.lines2[2] = "胜天灾呐！我留这面";
					this.lines2[3] = "铜镜再无用处，你拿";
					this.lines2[4] = "去罢。";
					break;
				}
				if (this.dialogStates[2] == 3) {
					this.lines2 = new String[2];
					this.lines2[0] = "龙爷爷：咳咳！终究";
					this.lines2[1] = "人祸更胜天灾呐！";
					break;
				}
				if (this.dialogStates[2] == 4) {
					this.lines2 = new String[4];
					this.lines2[0] = "龙爷爷：你既认识仙";
					this.lines2[1] = "人，咳咳，我尚有一";
					this.lines2[2] = "事托你请教：“这乱";
					this.lines2[3] = "世何时是个尽头？”";
					break;
				}
				if (this.dialogStates[2] == 5) {
					this.lines2 = new String[9];
					this.lines2[0] = "龙爷爷：二甲子……二";
					this.lines2[1] = "甲子……嘿嘿！好长的";
					this.lines2[2] = "乱世！咳咳！这一百";
					this.lines2[3] = "二十年，天下定是英";
					this.lines2[4] = "雄辈出！咳咳！虽轮";
					this.lines2[5] = "不到我，你却须有番";
					this.lines2[6] = "作为，莫要空对光阴";
					this.lines2[7] = "。咳咳，这第二面铜";
					this.lines2[8] = "镜，也送了你。";
					break;
				}
				if (this.dialogStates[2] == 6) {
					this.lines2 = new String[5];
					this.lines2[0] = "龙爷爷：这一百二十";
					this.lines2[1] = "年，天下定是英雄辈";
					this.lines2[2] = "出！咳咳，虽轮不到";
					this.lines2[3] = "我，你却须有番作为";
					this.lines2[4] = "，莫要空对光阴。";
				}
				break;
			}
			// The farmer (农夫) reads dialogStates[3] and handles only values 0 to 3. The state-2
			// text, where the mirror is given, is followed by a shorter state-3 repeat.
			case 6: {
				if (this.dialogStates[3] == 0) {
					this.lines2 = new String[5];
					this.lines2[0] = "农夫：每逢秋冬，草";
					this.lines2[1] = "木方得枯萎，如今春";
					this.lines2[2] = "夏，已显一番衰败。";
					this.lines2[3] = "百姓无衣无食，真要";
					this.lines2[4] = "逼人造反么？";
					break;
				}
				if (this.dialogStates[3] == 1) {
					this.lines2 = new String[5];
					this.lines2[0] = "农夫：老天久旱无雨";
					this.lines2[1] = "，待溪水干涸，我这";
					this.lines2[2] = "片田便保不住了。杨";
					this.lines2[3] = "公子若能帮我祈雨，";
					this.lines2[4] = "我便送你家传宝贝！";
					break;
				}
				if (this.dialogStates[3] == 2) {
					this.lines2 = new String[4];
					this.lines2[0] = "农夫：是么？十日之";
					this.lines2[1] = "后必有大雨？先送你";
					this.lines2[2] = "铜镜，若不灵验，必";
					this.lines2[3] = "定讨还！";
					break;
				}
				if (this.dialogStates[3] == 3) {
					this.lines2 = new String[2];
					this.lines2[0] = "农夫：尚有十日，若";
					this.lines2[1] = "不灵验，必定讨还！";
				}
				break;
			}
			// The woodcutter (樵夫) reads dialogStates[4] with values 0 to 2. Unlike its neighbours,
			// the last branch keeps its own break.
			case 7: {
				if (this.dialogStates[4] == 0) {
					this.lines2 = new String[5];
					this.lines2[0] = "樵夫：听闻从前有位";
					this.lines2[1] = "神仙，欢喜送黄金斧";
					this.lines2[2] = "头给樵夫，你若替我";
					this.lines2[3] = "引见，我便送你一面";
					this.lines2[4] = "铜镜！";
					break;
				}
				if (this.dialogStates[4] == 1) {
					this.lines2 = new String[7];
					this.lines2[0] = "樵夫：甚么？那渡化";
					this.lines2[1] = "神仙已瞧破人心贪婪";
					this.lines2[2] = "，不再现身？……";
					this.lines2[3] = "莫非仙人考验于我？";
					this.lines2[4] = "嗯！我便大方送你铜";
					this.lines2[5] = "镜，以示我心并不贪";
					this.lines2[6] = "婪！";
					break;
				}
				if (this.dialogStates[4] == 2) {
					this.lines2 = new String[4];
					this.lines2[0] = "樵夫：只要我心虔诚";
					this.lines2[1] = "，神仙自会瞧在眼里";
					this.lines2[2] = "，我且不急！慢慢等";
					this.lines2[3] = "他。";
					break;
				}
				break;
			}
			// Reads dialogStates[5] with values 0 to 6. The texts follow the speaker ageing after
			// eating the 栗果 given at state 1.
			case 8: {
				if (this.dialogStates[5] == 0) {
					this.lines2 = new String[5];
					this.lines2[0] = "蔡宝儿：杨哥哥，当";
					this.lines2[1] = "小孩着实无趣，又总";
					this.lines2[2] = "遭人欺负。真想速速";
					this.lines2[3] = "长大，好随他们上山";
					this.lines2[4] = "打猎！";
					break;
				}
				if (this.dialogStates[5] == 1) {
					this.lines2 = new String[7];
					this.lines2[0] = "蔡宝儿：当真！？这";
					this.lines2[1] = "果子能让我速速长大";
					this.lines2[2] = "？快拿来！快拿来！";
					this.lines2[3] = "…………唔--味道可不";
					this.lines2[4] = "怎么好！既然便要长";
					this.lines2[5] = "大，不再需要这等玩";
					this.lines2[6] = "物，你替我扔了罢。";
					break;
				}
				if (this.dialogStates[5] == 2) {
					this.lines2 = new String[2];
					this.lines2[0] = "蔡宝儿：唔--味道可";
					this.lines2[1] = "不怎么好！";
					break;
				}
				if (this.dialogStates[5] == 3) {
					this.lines2 = new String[5];
					this.lines2[0] = "蔡宝儿：妙！你瞧！";
					this.lines2[1] = "你瞧！我长高许多了";
					this.lines2[2] = "罢！昨日上山，已能";
					this.lines2[3] = "空手捕兽！妙极啦！";
					this.lines2[4] = "妙极啦！";
					break;
				}
				if (this.dialogStates[5] == 4) {
					this.lines2 = new String[7];
					this.lines2[0] = "蔡宝儿：杨哥哥，哦";
					this.lines2[1] = "！不对！杨兄弟，你";
					this.lines2[2] = "瞧我！已比你年长许";
					this.lines2[3] = "多，如今要换你喊我";
					this.lines2[4] = "哥哥啦！不过，这栗";
					this.lines2[5] = "果如此厉害，长得竟";
					this.lines2[6] = "有些快了……";
					break;
				}
				if (this.dialogStates[5] == 5) {
					this.lines2 = new String[9];
					this.lines2[0] = "蔡宝儿：杨兄弟--咳";
					this.lines2[1] = "咳！你认不得我了么";
					this.lines2[2] = "--我--我是蔡宝儿啊";
					this.lines2[3] = "--咳咳！想不到，才";
					this.lines2[4] = "几日，竟觉过了一辈";
					this.lines2[5] = "子。咳咳，我--后悔";
					this.lines2[6] = "了。你能入此仙镜，";
					this.lines2[7] = "再找仙人，替我讨一";
					this.lines2[8] = "枚返老还童丹么？";
					break;
				}
				if (this.dialogStates[5] == 6) {
					this.lines2 = new String[3];
					this.lines2[0] = "蔡宝儿：快去找仙人";
					this.lines2[1] = "，替我讨一枚返老还";
					this.lines2[2] = "童丹！";
				}
				break;
			}
			// The fisherman (渔夫) reads dialogStates[6] with values 0 to 3. State 1 is a single
			// eight-line text covering both the catch and the request to repair the rod.
			case 9: {
				if (this.dialogStates[6] == 0) {
					this.lines2 = new String[5];
					this.lines2[0] = "渔夫：河水干涸，化";
					this.lines2[1] = "为溪流，不敢指望钓";
					this.lines2[2] = "甚么大鱼？若有一只";
					this.lines2[3] = "两只小鱼，晚饭也算";
					this.lines2[4] = "有了着落。";
					break;
				}
				if (this.dialogStates[6] == 1) {
					this.lines2 = new String[8];
					this.lines2[0] = "渔夫：你瞧我钓到甚";
					this.lines2[1] = "么？木架铜镜！木架";
					this.lines2[2] = "尚能烧火烤鱼，铜镜";
					this.lines2[3] = "拿来梳妆么？却因此";
					this.lines2[4] = "折损鱼竿，真正糟糕";
					this.lines2[5] = "！甚么？你愿助我修";
					this.lines2[6] = "理？好！若能修好，";
					this.lines2[7] = "这木架铜镜便送你。";
					break;
				}
				if (this.dialogStates[6] == 2) {
					this.lines2 = new String[4];
					this.lines2[0] = "渔夫：好手艺！好手";
					this.lines2[1] = "艺！村里有木匠么？";
					this.lines2[2] = "临村？说说那木匠住";
					this.lines2[3] = "所，以备万一！";
					break;
				}
				if (this.dialogStates[6] == 3) {
					this.lines2 = new String[3];
					this.lines2[0] = "渔夫：神仙保佑，别";
					this.lines2[1] = "让我再钓到甚么烂木";
					this.lines2[2] = "架，破铜镜了！";
				}
				break;
			}
			// The mother (杨母) reads dialogStates[7] with values 0 to 6. The state-0 text, at 18
			// lines, is the longest array allocated here, so whatever scrolls lines2 must cope
			// with that many lines.
			case 10: {
				if (this.dialogStates[7] == 0) {
					this.lines2 = new String[18];
					this.lines2[0] = "杨母：凡儿，你蜷缩";
					this.lines2[1] = "屋中，终究不是法子";
					this.lines2[2] = "。当日你爹留下遗言";
					this.lines2[3] = "，愿你苦心修学，早";
					this.lines2[4] = "入仕途。如今乱世，";
					this.lines2[5] = "人人但求自保，这书";
					this.lines2[6] = "不读也罢。这面铜镜";
					this.lines2[7] = "，杨家六代祖传，你";
					this.lines2[8] = "已年满十八，为娘将";
					this.lines2[9] = "此镜予你。娘虽不信";
					this.lines2[10] = "那“镜中藏有扭转世";
					this.lines2[11] = "道乾坤之法”的传言，";
					this.lines2[12] = "却也不愿你终日郁郁";
					this.lines2[13] = "，总归为你找件事做。";
					this.lines2[14] = "你爹曾说，村里那许";
					this.lines2[15] = "多石台，内藏镜座，";
					this.lines2[16] = "你去寻它，便可置入";
					this.lines2[17] = "铜镜。";
					break;
				}
				if (this.dialogStates[7] == 1) {
					this.lines2 = new String[4];
					this.lines2[0] = "杨母：凡儿，娘的身";
					this.lines2[1] = "子骨一日不如一日，";
					this.lines2[2] = "你若不能顾惜自己，";
					this.lines2[3] = "怎叫为娘放心？";
					break;
				}
				if (this.dialogStates[7] == 2) {
					this.lines2 = new String[5];
					this.lines2[0] = "杨母：甚么？镜中真";
					this.lines2[1] = "有仙境？那铜镜果真";
					this.lines2[2] = "有“扭转世道乾坤之";
					this.lines2[3] = "法”么？世道之事，";
					this.lines2[4] = "怎让我儿操心？";
					break;
				}
				if (this.dialogStates[7] == 3) {
					this.lines2 = new String[3];
					this.lines2[0] = "杨母：凡儿，铜镜中";
					this.lines2[1] = "迷境重重，太过险恶";
					this.lines2[2] = "，不如不去罢！";
					break;
				}
				if (this.dialogStates[7] == 4) {
					this.lines2 = new String[4];
					this.lines2[0] = "杨母：唉！你性子执";
					this.lines2[1] = "拗，总不听劝。也罢";
					this.lines2[2] = "！你时时回来报个平";
					this.lines2[3] = "安，好让为娘放心。";
					break;
				}
				if (this.dialogStates[7] == 5) {
					this.lines2 = new String[5];
					this.lines2[0] = "杨母：莲花？你命中";
					this.lines2[1] = "注定的姻缘是莲花么";
					this.lines2[2] = "？呵呵！莲花是好孩";
					this.lines2[3] = "子，娘终能放下心中";
					this.lines2[4] = "一块大石了！";
					break;
				}
				if (this.dialogStates[7] == 6) {
					this.lines2 = new String[14];
					this.lines2[0] = "杨母：凡儿！你已寻";
					this.lines2[1] = "到仙境？不--不！娘";
					this.lines2[2] = "不能去！既是仙境，";
					this.lines2[3] = "你去之后，娘自不必";
					this.lines2[4] = "再为你担忧。娘若随";
					this.lines2[5] = "你去，谁给你爹坟头";
					this.lines2[6] = "上香？娘这身子骨，";
					this.lines2[7] = "已不长久，只盼快些";
					this.lines2[8] = "见着你爹，可不想当";
					this.lines2[9] = "那长生不死的仙姑。";
					this.lines2[10] = "凡儿，别哭！你要入";
					this.lines2[11] = "仙境，自当带莲花去";
					this.lines2[12] = "，她是好孩子，你别";
					this.lines2[13] = "欺负她。";
				}
				break;
			}
			// Reads dialogStates[8] and handles values 0 to 11, the longest chain in the method.
			// Each state is a separate piece of the story, none repeats, and a value of 12 or more
			// shows nothing new.
			case 11: {
				if (this.dialogStates[8] == 0) {
					this.lines2 = new String[4];
					this.lines2[0] = "斑狸：我乃千年狐狸";
					this.lines2[1] = "，行踪不定，今日既";
					this.lines2[2] = "被你撞见，便送你一";
					this.lines2[3] = "枚宝贝罢。";
					break;
				}
				if (this.dialogStates[8] == 1) {
					this.lines2 = new String[9];
					this.lines2[0] = "斑狸：你我有缘，我";
					this.lines2[1] = "便说些故事与你听。";
					this.lines2[2] = "当日猴子大闹老君炼";
					this.lines2[3] = "丹房，落下老君为王";
					this.lines2[4] = "母炼制的十五面水磨";
					this.lines2[5] = "铜镜。这十五面水镜";
					this.lines2[6] = "自此无影无踪，王母";
					this.lines2[7] = "因此震怒，才请如来";
					this.lines2[8] = "收那猴子。";
					break;
				}
				if (this.dialogStates[8] == 2) {
					this.lines2 = new String[5];
					this.lines2[0] = "斑狸：水镜本非凡物";
					this.lines2[1] = "，又经王母、猴子、";
					this.lines2[2] = "老君三仙之手，千百";
					this.lines2[3] = "年来吸尽天地灵气，";
					this.lines2[4] = "蕴藏玄妙，已非寻常。";
					break;
				}
				if (this.dialogStates[8] == 3) {
					this.lines2 = new String[4];
					this.lines2[0] = "斑狸：天下久治，盛";
					this.lines2[1] = "乱交替，此次乱世来";
					this.lines2[2] = "得如此之快，也与水";
					this.lines2[3] = "镜吸收人间灵气有关。";
					break;
				}
				if (this.dialogStates[8] == 4) {
					this.lines2 = new String[6];
					this.lines2[0] = "斑狸：常言妖精修道";
					this.lines2[1] = "，欲化人形，那是世";
					this.lines2[2] = "人狂妄。世人岂知，";
					this.lines2[3] = "妖道更胜人道，妖岂";
					this.lines2[4] = "有化身成人之想？你";
					this.lines2[5] = "我投机，才说与你听。";
					break;
				}
				if (this.dialogStates[8] == 5) {
					this.lines2 = new String[7];
					this.lines2[0] = "斑狸：这十五面水镜";
					this.lines2[1] = "不知经谁施法，因缘";
					this.lines2[2] = "巧合之人方能识破，";
					this.lines2[3] = "无怪天上众仙千年苦";
					this.lines2[4] = "觅无果。你若不说，";
					this.lines2[5] = "我这狐狸再聪敏百倍";
					this.lines2[6] = "，却如何想得通？";
					break;
				}
				if (this.dialogStates[8] == 6) {
					this.lines2 = new String[8];
					this.lines2[0] = "斑狸：当我幼年，不";
					this.lines2[1] = "知谁在额上留下“人”";
					this.lines2[2] = "字斑纹，狐狸因此开";
					this.lines2[3] = "化，修炼千年。今日";
					this.lines2[4] = "遇你之果，又怎知不";
					this.lines2[5] = "是当日“人”字种因？";
					this.lines2[6] = "冥冥定数，岂是妖、";
					this.lines2[7] = "仙、人三道所能左右？";
					break;
				}
				if (this.dialogStates[8] == 7) {
					this.lines2 = new String[6];
					this.lines2[0] = "斑狸：镜中迷境，艰";
					this.lines2[1] = "难险恶，那是谁也料";
					this.lines2[2] = "得到的。若想探求仙";
					this.lines2[3] = "境真果，妖须有非妖";
					this.lines2[4] = "的毅力，人自也须入";
					this.lines2[5] = "非人之境。";
					break;
				}
				if (this.dialogStates[8] == 8) {
					this.lines2 = new String[5];
					this.lines2[0] = "斑狸：猴子取经之后";
					this.lines2[1] = "，野性全无。脱妖道";
					this.lines2[2] = "而入仙道，从此妖仙";
					this.lines2[3] = "殊途，可别再与我谈";
					this.lines2[4] = "甚么交情了。";
					break;
				}
				if (this.dialogStates[8] == 9) {
					this.lines2 = new String[4];
					this.lines2[0] = "斑狸：这水镜似是引";
					this.lines2[1] = "你入仙道……你若能听";
					this.lines2[2] = "我劝，记住，入仙道";
					this.lines2[3] = "，不如留人道。";
					break;
				}
				if (this.dialogStates[8] == 10) {
					this.lines2 = new String[3];
					this.lines2[0] = "斑狸：以人力“扭转";
					this.lines2[1] = "世道乾坤”，纵使得";
					this.lines2[2] = "水镜相助，也非易事。";
					break;
				}
				if (this.dialogStates[8] == 11) {
					this.lines2 = new String[5];
					this.lines2[0] = "斑狸：你我今日缘份";
					this.lines2[1] = "已尽，我这便西去。";
					this.lines2[2] = "须记住，无论居于何";
					this.lines2[3] = "道，心中多留良善，";
					this.lines2[4] = "种因得果，必有报应。";
				}
				break;
			}
			// The first mirror-spirit id reads dialogStates[9]. Its state-0 text has two numbered
			// tutorial tips, labelled 1 and 2, appended after the spirit's greeting in the same
			// array.
			case 12: {
				if (this.dialogStates[9] == 0) {
					this.lines2 = new String[8];
					this.lines2[0] = "博古镜灵：我乃博古";
					this.lines2[1] = "镜灵，通古博记。你";
					this.lines2[2] = "初入水镜，前方道路";
					this.lines2[3] = "艰险，容我点化一二。";
					this.lines2[4] = "1陷坑：不能踏入，";
					this.lines2[5] = "否则永劫不复。";
					this.lines2[6] = "2镜光：可踏过一";
					this.lines2[7] = "次，之后变成“陷坑”。";
					break;
				}
				// Progress 1 for every spirit allocates two lines before the check, and both paths
				// fill both slots. Example: with stage 2, frameDelays[1] = 5 and cursor 3, 3 < 5
				// selects the "collect the mirror flowers" line; with cursor 5 the test fails and
				// the exit line is chosen.
				if (this.dialogStates[9] == 1) {
					this.lines2 = new String[2];
					// This index depends on stage being at least 1 and within frameDelays. It is
					// evaluated only when this spirit's progress is exactly 1.
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "博古镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "博古镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[9] == 2) {
					this.lines2 = new String[8];
					this.lines2[0] = "博古镜灵：人心？天";
					this.lines2[1] = "意？嘿嘿！长久盛世";
					this.lines2[2] = "意所，人心向恶，岂";
					this.lines2[3] = "是天能左右？凡人贪";
					this.lines2[4] = "欲无穷，天若不从，";
					this.lines2[5] = "便甚么也怪罪于天。";
					this.lines2[6] = "乱世，只怕是人心自";
					this.lines2[7] = "求。";
					break;
				}
				if (this.dialogStates[9] == 3) {
					this.lines2 = new String[3];
					this.lines2[0] = "博古镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
				}
				break;
			}
			// Reads dialogStates[10]. State 0 appends tutorial tip 3 after the greeting, and
			// states 2 and 4 are the texts in which this spirit gives an item.
			case 13: {
				if (this.dialogStates[10] == 0) {
					this.lines2 = new String[8];
					this.lines2[0] = "幻象镜灵：我乃幻像";
					this.lines2[1] = "镜灵，世人愚昧，往";
					this.lines2[2] = "往只信眼中所见，耳";
					this.lines2[3] = "中所闻，我便因此而";
					// The run of leading spaces is part of the string and positions this short
					// continuation on screen. The wrapping is fixed by hand, not computed.
					this.lines2[4] = "      来，因此而生。";
					this.lines2[5] = "3石像：分男、女";
					this.lines2[6] = "石像，可推入“陷坑”";
					this.lines2[7] = "和“镜光”中。";
					break;
				}
				if (this.dialogStates[10] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "幻象镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "幻象镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[10] == 2) {
					this.lines2 = new String[3];
					this.lines2[0] = "幻象镜灵：这枚幻珠，";
					this.lines2[1] = "你拿去放入村中水井，";
					this.lines2[2] = "自能让她见想见之人。";
					break;
				}
				if (this.dialogStates[10] == 3) {
					this.lines2 = new String[3];
					this.lines2[0] = "幻象镜灵：世间所见，";
					this.lines2[1] = "本便亦真亦幻，认真";
					this.lines2[2] = "不得。";
					break;
				}
				if (this.dialogStates[10] == 4) {
					this.lines2 = new String[4];
					this.lines2[0] = "幻象镜灵：不想你竟";
					this.lines2[1] = "能识破我乃“指引镜";
					this.lines2[2] = "灵”！拿这面铜镜，";
					this.lines2[3] = "寻我真身去罢。";
					break;
				}
				if (this.dialogStates[10] == 5) {
					this.lines2 = new String[2];
					this.lines2[0] = "幻象镜灵：寻我真身";
					this.lines2[1] = "去罢。";
				}
				break;
			}
			// Reads dialogStates[11] with values 0 to 2. State 0 adds tutorial tip 4, and state 2
			// is the closing farewell shared with several other spirits.
			case 14: {
				if (this.dialogStates[11] == 0) {
					this.lines2 = new String[6];
					this.lines2[0] = "无名镜灵：小仙乃万";
					this.lines2[1] = "千灵气聚合，却因无";
					this.lines2[2] = "姓无名烦恼。";
					// Tip 4 spans three lines. The digit sits on the middle line, and the first
					// and third lines start with spaces, so editing this tip means keeping that
					// alignment by hand.
					this.lines2[3] = "       石像：不同性别";
					this.lines2[4] = "4石像碰在一起后";
					this.lines2[5] = "       化为青烟消失。";
					break;
				}
				if (this.dialogStates[11] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "无名镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "无名镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[11] == 2) {
					this.lines2 = new String[3];
					this.lines2[0] = "无名镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
				}
				break;
			}
			// Reads dialogStates[12] with values 0 to 3. State 0 carries tutorial tip 5 over six
			// lines after the greeting, the tip that mentions key 5 for turning a mirror.
			case 15: {
				if (this.dialogStates[12] == 0) {
					this.lines2 = new String[11];
					this.lines2[0] = "生长镜灵：我乃生长";
					this.lines2[1] = "镜。这有一枚栗果，";
					this.lines2[2] = "施于人兽，人兽生长";
					this.lines2[3] = "，浇于草木，草木荣";
					this.lines2[4] = "      熙。";
					this.lines2[5] = "5明镜：人物进入";
					this.lines2[6] = "镜子，按照镜子反射";
					this.lines2[7] = "的方向射出，碰到障";
					this.lines2[8] = "碍物后落下。镜子底";
					this.lines2[9] = "座有转盘，在明镜前";
					this.lines2[10] = "按5可旋转镜子方向。";
					break;
				}
				if (this.dialogStates[12] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "生长镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "生长镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[12] == 2) {
					this.lines2 = new String[3];
					this.lines2[0] = "生长镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
					break;
				}
				// State 3 answers a request to reverse ageing, so it pairs with the later texts of
				// id 8. It comes after the farewell state in numbering, yet it is a separate
				// branch.
				if (this.dialogStates[12] == 3) {
					this.lines2 = new String[4];
					this.lines2[0] = "生长镜灵：回复原状？";
					this.lines2[1] = "只怕不行！栗果利生";
					this.lines2[2] = "长，却不能返老还童";
					this.lines2[3] = "，我没与你说过么？";
				}
				break;
			}
			// Four ids share one body by indexing dialogStates[id - 3]. Id 16 reads entry 13, 18
			// reads 15, 20 reads 17 and 22 reads 19, so each keeps its own progress while showing
			// the same text.
			case 16: 
			case 18: 
			case 20: 
			case 22: {
				// The id - 3 arithmetic is done in int after byte promotion, so the index is never
				// truncated; for these four ids it always falls between 13 and 19.
				if (this.dialogStates[id - 3] == 0) {
					this.lines2 = new String[3];
					this.lines2[0] = "无名镜灵：小仙乃万";
					this.lines2[1] = "千灵气聚合，却因无";
					this.lines2[2] = "姓无名烦恼。";
					break;
				}
				if (this.dialogStates[id - 3] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "无名镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "无名镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[id - 3] == 2) {
					this.lines2 = new String[3];
					this.lines2[0] = "无名镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
				}
				break;
			}
			// Reads dialogStates[14], which equals id - 3 like every literal index in the spirit
			// cases. States 0 and 2 assign identical seven-line texts, so the visible change
			// between them comes only from the progress-1 text.
			case 17: {
				if (this.dialogStates[14] == 0) {
					this.lines2 = new String[7];
					this.lines2[0] = "渡化镜灵：世人贪婪";
					this.lines2[1] = "无度，哪里还有神仙";
					this.lines2[2] = "愿意渡人解难？倒不";
					this.lines2[3] = "如久居镜中，图个清";
					this.lines2[4] = "静。你连这片清静也";
					this.lines2[5] = "要打破，我只好再觅";
					this.lines2[6] = "良处。";
					break;
				}
				if (this.dialogStates[14] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "渡化镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "渡化镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[14] == 2) {
					this.lines2 = new String[7];
					this.lines2[0] = "渡化镜灵：世人贪婪";
					this.lines2[1] = "无度，哪里还有神仙";
					this.lines2[2] = "愿意渡人解难？倒不";
					this.lines2[3] = "如久居镜中，图个清";
					this.lines2[4] = "静。你连这片清静也";
					this.lines2[5] = "要打破，我只好再觅";
					this.lines2[6] = "良处。";
				}
				break;
			}
			// Reads dialogStates[16] with values 0 to 3. State 2 is a short acceptance line placed
			// between the progress check and the farewell.
			case 19: {
				if (this.dialogStates[16] == 0) {
					this.lines2 = new String[6];
					this.lines2[0] = "修补镜灵：我乃修补";
					this.lines2[1] = "镜灵，只是小仙，仙";
					this.lines2[2] = "力终究有限。善修补";
					this.lines2[3] = "万物，却不能修复人";
					this.lines2[4] = "心，能补天造地，却";
					this.lines2[5] = "无法扭转天意。";
					break;
				}
				if (this.dialogStates[16] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "修补镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "修补镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[16] == 2) {
					this.lines2 = new String[2];
					this.lines2[0] = "修补镜灵：这等小事，";
					this.lines2[1] = "自难不倒我，拿来罢。";
					break;
				}
				if (this.dialogStates[16] == 3) {
					this.lines2 = new String[3];
					this.lines2[0] = "修补镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
				}
				break;
			}
			// Reads dialogStates[18] with values 0 to 5. States 3 and 4 are answers that the
			// farmer and teacher speakers later react to, and 2 and 5 repeat the same farewell.
			case 21: {
				if (this.dialogStates[18] == 0) {
					this.lines2 = new String[6];
					this.lines2[0] = "预知镜灵：我乃预知";
					this.lines2[1] = "镜灵，能预知将来。";
					this.lines2[2] = "虽有泄漏天意之嫌，";
					this.lines2[3] = "然镜中世界，天庭法";
					this.lines2[4] = "规鞭长莫及，你想知";
					this.lines2[5] = "未来之事，便问我罢。";
					break;
				}
				if (this.dialogStates[18] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "预知镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "预知镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[18] == 2) {
					this.lines2 = new String[3];
					this.lines2[0] = "预知镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
					break;
				}
				if (this.dialogStates[18] == 3) {
					this.lines2 = new String[3];
					this.lines2[0] = "预知镜灵：这村子民";
					this.lines2[1] = "良淳，上天体恤，十";
					this.lines2[2] = "日之内将降大雨。";
					break;
				}
				if (this.dialogStates[18] == 4) {
					this.lines2 = new String[7];
					this.lines2[0] = "预知镜灵：此次乱世";
					this.lines2[1] = "来得匆忙，去得也快";
					this.lines2[2] = "，需--嗯，只需二甲";
					this.lines2[3] = "子之后便去乱迎盛--";
					this.lines2[4] = "哦！是了！二甲子于";
					this.lines2[5] = "凡人，倒是挺长一段";
					this.lines2[6] = "时日……";
					break;
				}
				if (this.dialogStates[18] == 5) {
					this.lines2 = new String[3];
					this.lines2[0] = "预知镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
				}
				break;
			}
			// Reads dialogStates[20] with values 0 to 3. State 3, the marriage answer, comes after
			// the farewell state in numbering, just as in the other question-answering spirits.
			case 23: {
				if (this.dialogStates[20] == 0) {
					this.lines2 = new String[5];
					this.lines2[0] = "姻缘镜灵：我乃姻缘";
					this.lines2[1] = "镜灵，姻缘分人定、";
					this.lines2[2] = "天定二法。凡人男女";
					this.lines2[3] = "之事，若不自行把握";
					this.lines2[4] = "，便也只好等我牵线。";
					break;
				}
				if (this.dialogStates[20] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "姻缘镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "姻缘镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[20] == 2) {
					this.lines2 = new String[3];
					this.lines2[0] = "姻缘镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
					break;
				}
				if (this.dialogStates[20] == 3) {
					this.lines2 = new String[6];
					this.lines2[0] = "姻缘镜灵：那女子唤";
					this.lines2[1] = "作莲花？唔--呵呵！";
					this.lines2[2] = "她命中注定的夫君，";
					this.lines2[3] = "此刻近在眼前呢！你";
					this.lines2[4] = "若不好好把握，可要";
					this.lines2[5] = "等我牵线？";
				}
				break;
			}
			// Uses id - 3 (21) like the shared case above, but its state-0 text extends the shared
			// greeting with six extra lines listing five spirits. State 2 repeats those extra
			// lines without the greeting.
			case 24: {
				if (this.dialogStates[id - 3] == 0) {
					this.lines2 = new String[9];
					this.lines2[0] = "无名镜灵：小仙乃万";
					this.lines2[1] = "千灵气聚合，却因无";
					this.lines2[2] = "姓无名烦恼。博古、";
					this.lines2[3] = "幻像、渡化、预知、";
					this.lines2[4] = "姻缘，这五位镜灵中";
					this.lines2[5] = "，有一仙为指引镜灵";
					this.lines2[6] = "所化，识破真身之人";
					this.lines2[7] = "，方有入天之幻境的";
					this.lines2[8] = "资格。";
					break;
				}
				if (this.dialogStates[id - 3] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "无名镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "无名镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[id - 3] == 2) {
					this.lines2 = new String[7];
					this.lines2[0] = "无名镜灵：博古、幻";
					this.lines2[1] = "像、渡化、预知、姻";
					this.lines2[2] = "缘，这五位镜灵中，";
					this.lines2[3] = "有一仙为指引镜灵所";
					this.lines2[4] = "化，识破真身之人，";
					this.lines2[5] = "方有入天之幻境的资";
					this.lines2[6] = "格。";
				}
				break;
			}
			// Reads dialogStates[22], the highest index read anywhere here, which sets the
			// 23-entry minimum for dialogStates. State 0 is twelve lines, and state 2 reuses its
			// closing sentence.
			case 25: {
				if (this.dialogStates[22] == 0) {
					this.lines2 = new String[12];
					this.lines2[0] = "指引镜灵：不想以你";
					this.lines2[1] = "凡夫资质，竟能尽破";
					this.lines2[2] = "十四面水镜，入我指";
					this.lines2[3] = "引镜灵之界。这第十";
					this.lines2[4] = "五面水镜，是福是祸";
					this.lines2[5] = "，已非我等小仙所能";
					this.lines2[6] = "料想。幻境容你再携";
					this.lines2[7] = "一人同入，你自去选";
					this.lines2[8] = "人。小仙指引之事已";
					this.lines2[9] = "了，日后恐不能相见";
					this.lines2[10] = "，这三枚水月你且收";
					this.lines2[11] = "下，必有用处。";
					break;
				}
				if (this.dialogStates[22] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "指引镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "指引镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[22] == 2) {
					this.lines2 = new String[3];
					this.lines2[0] = "指引镜灵：小仙指引";
					this.lines2[1] = "之事已了，日后恐不";
					this.lines2[2] = "能相见。";
				}
				break;
			}
			// Ids 28 to 32 are one-line pickup notices that never consult progress. Ids 26 and 27
			// have no case, so they leave lines2 unchanged.
			case 28: {
				this.lines2 = new String[1];
				this.lines2[0] = "获得铜镜！";
				break;
			}
			case 29: {
				this.lines2 = new String[1];
				this.lines2[0] = "获得幻珠！";
				break;
			}
			case 30: {
				this.lines2 = new String[1];
				this.lines2[0] = "获得栗果！";
				break;
			}
			case 31: {
				this.lines2 = new String[1];
				this.lines2[0] = "鱼竿已修好！";
				break;
			}
			// Last case in the switch, so leaving out break here cannot fall into anything else.
			case 32: {
				this.lines2 = new String[1];
				this.lines2[0] = "获得水月！";
			}
		}
    }

}
